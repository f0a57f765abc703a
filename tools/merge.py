#!/usr/bin/env python3
"""Run from a worktree root: python3 tools/merge.py BRANCH
git merge --no-edit BRANCH; a conflict in pom.xml's <excludes> is settled as a 3-way set merge
(a line that either side removed is removed, a line that either side added is added). Other
conflicts are left for you to settle by hand (then git add + git commit)."""
import re,subprocess,sys
def git(*a,check=True):
    return subprocess.run(['git',*a],capture_output=True,text=True,check=check).stdout
br=sys.argv[1]
r=subprocess.run(['git','merge','--no-edit',br],capture_output=True,text=True)
print(r.stdout[-2000:],r.stderr[-2000:])
if r.returncode==0: sys.exit(0)
conf=git('diff','--name-only','--diff-filter=U').split()
print('conflicts:',conf)
def excl(text):
    m=re.search(r'<excludes>\n(.*?)\s*</excludes>',text,re.S)
    return set(re.findall(r'<exclude>(.*?)</exclude>',m.group(1)))
if 'pom.xml' in conf:
    base=git('show',':1:pom.xml'); ours=git('show',':2:pom.xml'); theirs=git('show',':3:pom.xml')
    b,o,t=excl(base),excl(ours),excl(theirs)
    res=(o&t)|(o-b)|(t-b)
    res-= (b-o)|(b-t)
    # take 'ours' pom with merged excludes if the rest of the pom merges cleanly
    strip=lambda s: re.sub(r'<excludes>\n.*?\s*</excludes>','<excludes></excludes>',s,flags=re.S)
    if strip(ours)==strip(theirs) or strip(theirs)==strip(base) or strip(ours)==strip(base):
        src=ours if strip(theirs)==strip(base) or strip(ours)==strip(theirs) else theirs
        m=re.search(r'(<excludes>\n)(.*?)(\s*</excludes>)',src,re.S)
        body=''.join('            <exclude>%s</exclude>\n'%e for e in sorted(res)).rstrip('\n')
        open('pom.xml','w').write(src[:m.start(2)]+body+src[m.end(2):])
        git('add','pom.xml'); conf.remove('pom.xml'); print('pom.xml excludes merged:',len(res))
    else:
        import tempfile,os
        d=tempfile.mkdtemp()
        for n,t in (('b',base),('o',ours),('t',theirs)): open(os.path.join(d,n),'w').write(strip(t))
        r2=subprocess.run(['git','merge-file','-p',os.path.join(d,'o'),os.path.join(d,'b'),os.path.join(d,'t')],capture_output=True,text=True)
        if r2.returncode==0:
            body=''.join('            <exclude>%s</exclude>\n'%e for e in sorted(res)).rstrip('\n')
            open('pom.xml','w').write(r2.stdout.replace('<excludes></excludes>','<excludes>\n'+body+'\n          </excludes>'))
            git('add','pom.xml'); conf.remove('pom.xml'); print('pom.xml merged (3-way outside excludes), excludes:',len(res))
        else:
            print('pom.xml differs outside <excludes> on both sides in the same place: settle by hand')
if conf:
    print('STILL CONFLICTED:',conf); sys.exit(1)
git('commit','--no-edit','-q'); print('merged')
