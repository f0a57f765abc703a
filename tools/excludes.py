#!/usr/bin/env python3
"""Run from a worktree root. Usage: python3 tools/excludes.py PREFIX [PREFIX...]
Takes every pom exclude that starts with a PREFIX (a path under a source root, e.g. com/taltevo/rest/
or com/taltevo/android/rest/user/GetUserInfoRequest.java) off the excludes, compiles, and puts back
only the files that still fail (repeating until the build is green). Prints what stayed excluded;
the errors of the first pass are in target/try-errors.txt (or $BUILDDIR/try-errors.txt).
With no PREFIX: just re-checks that the build is green, excluding what fails.
Also: python3 tools/excludes.py --errors PREFIX  -> only compiles and writes errors, changes nothing."""
import re,subprocess,sys,os
roots=['src/main/java/','stubs/']
bd=os.environ.get('BUILDDIR','target')
def read():
    s=open('pom.xml').read()
    m=re.search(r'(<excludes>\n)(.*?)(\s*</excludes>)',s,re.S)
    return s,m,set(re.findall(r'<exclude>(.*?)</exclude>',m.group(2)))
def write(ex):
    s,m,_=read()
    body=''.join('            <exclude>%s</exclude>\n'%e for e in sorted(ex))
    s=s[:m.start(2)]+body.rstrip('\n')+s[m.end(2):]
    open('pom.xml','w').write(s)
def compile_():
    r=subprocess.run(['mvn','-q','-o','-DbuildDir='+bd,'compile'],capture_output=True,text=True)
    return r.returncode,r.stdout+r.stderr
args=sys.argv[1:]
only_errors=False
if args and args[0]=='--errors': only_errors=True; args=args[1:]
s,m,cur=read()
orig=set(cur)
taken={e for e in cur if any(e.startswith(p) for p in args)}
write(cur-taken)
first=None
for it in range(60):
    rc,out=compile_()
    if first is None:
        first=out; os.makedirs(bd,exist_ok=True)
        open(os.path.join(bd,'try-errors.txt'),'w').write(out)
        if only_errors: write(orig); print('errors in',os.path.join(bd,'try-errors.txt')); sys.exit(0)
    if rc==0: break
    files=set()
    for mm in re.finditer(r'/([^:\s]+\.java):\[',out):
        p=mm.group(1)
        for rt in roots:
            i=p.find(rt)
            if i>=0: files.add(p[i+len(rt):])
    _,_,cur=read()
    new=files-cur
    if not new:
        print(out[-4000:]); print('NOT GREEN: errors outside excludable files (see above)'); sys.exit(1)
    write(cur|new)
_,_,cur=read()
print('GREEN. taken off:',len(taken-cur),' still excluded of those:',len(taken&cur))
for e in sorted(taken&cur): print('  still excluded:',e)
newly=cur-orig
for e in sorted(newly): print('  NEWLY excluded (broken by this change):',e)
