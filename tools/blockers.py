#!/usr/bin/env python3
"""python3 /work/tools/blockers.py ERRFILE path/Class.java [...]
ERRFILE: output of `tools/excludes.py --errors com/ android/ io/` (all excludes off). Follows, from the given files,
the excluded files they use (imports and same-package names), and prints the errors of that closure:
what really blocks the given files."""
import re,sys,os,collections
errs=open(sys.argv[1]).read()
roots=['src/main/java/','stubs/']
fq={}; bypkg=collections.defaultdict(dict); src={}
for r in roots:
    for dp,dn,fn in os.walk(r):
        for f in fn:
            if f.endswith('.java') and '$' not in f:
                rel=os.path.join(dp,f)[len(r):]; pkg=os.path.dirname(rel).replace('/','.')
                fq[pkg+'.'+f[:-5]]=rel; bypkg[pkg][f[:-5]]=rel; src[rel]=os.path.join(dp,f)
excluded=set(re.findall(r'<exclude>(.*?)</exclude>',open('pom.xml').read()))
per=collections.defaultdict(list); cur=None
for line in errs.split('\n'):
    m=re.search(r'/(?:src/main/java/|stubs/)([^:\s]+\.java):\[',line)
    if m: cur=m.group(1); per[cur].append(re.sub(r'^.*?\.java:','',line).strip()); continue
    if cur and line.startswith('  '): per[cur][-1]+=' | '+line.strip()
def deps(rel):
    text=open(src[rel],encoding='utf-8',errors='replace').read()
    out=set()
    for m in re.finditer(r'^import\s+([\w.]+)\s*;',text,re.M):
        n=m.group(1)
        while n and n not in fq and '.' in n: n=n.rsplit('.',1)[0]
        if n in fq: out.add(fq[n])
    pkg=os.path.dirname(rel).replace('/','.')
    words=set(re.findall(r'\b[A-Z]\w*',text))
    for w in words:
        if w in bypkg[pkg]: out.add(bypkg[pkg][w])
    return out
seen=set(); todo=list(sys.argv[2:])
while todo:
    f=todo.pop()
    if f in seen or f not in src: continue
    seen.add(f)
    for d in deps(f):
        if d in excluded and d not in seen: todo.append(d)
print('closure: %d excluded files'%len(seen))
for f in sorted(seen):
    if per.get(f):
        print('==',f)
        for e in per[f][:6]: print('   ',e[:200])
        if len(per[f])>6: print('    ... %d more'%(len(per[f])-6))
