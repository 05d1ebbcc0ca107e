#!/usr/bin/env python3
"""Rewrites build-excludes.txt: the first-commit files that don't compile yet.

Compiles every file of src/main/java (pieces A.N.java aside) and of stubs/ with the generated R,
drops the files that javac reports errors in, and repeats until the rest compiles. Needs one
`mvn -o -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt` first.
Kotlin files stay excluded until the Kotlin build takes them (they are listed as they are).
usage: scripts/update-excludes.py [--dry] [--show PATH-PREFIX ...]
  --dry   leave build-excludes.txt as it is
  --show  print the errors of the excluded files under these prefixes (e.g. com/obdario/chat/)
"""
import os, re, subprocess, sys, tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
java_root = 'src/main/java'
files = sorted(os.path.relpath(os.path.join(d, f), java_root)
               for d, _, fs in os.walk(java_root) for f in fs if f.endswith(('.java', '.kt')))
pieces = {f for f in files if re.search(r'\.\d+\.(java|kt)$', f)}
kotlin = [f for f in files if f.endswith('.kt')]
extra = [os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/aapt')
         for f in fs if f.endswith('.java')]
# stand-ins are named from the root (stubs/...); one still being written is left out like the rest
stubs = sorted(os.path.join(d, f) for d, _, fs in os.walk('stubs') for f in fs if f.endswith('.java'))
cp = open('target/cp.txt').read().strip() + os.pathsep + 'target/classes'
if os.path.isdir('target/kotlin-classes'):
    cp += os.pathsep + 'target/kotlin-classes'
args = sys.argv[1:]
dry = '--dry' in args
show = [a for a in args if not a.startswith('--')]
keep = [f for f in files if f.endswith('.java') and f not in pieces] + stubs
errors = {}
path = lambda f: f if f.startswith('stubs/') else os.path.join(java_root, f)
key = lambda p: p if p.startswith('stubs/') else os.path.relpath(p, java_root)
err = re.compile(r'^(\S+?\.java):\d+: error:', re.M)
out = tempfile.mkdtemp()
for rnd in range(60):
    with open(os.path.join(out, 'args'), 'w') as a:
        a.write('\n'.join(extra + [path(f) for f in keep]))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000',
                        '-J-Xmx6g', '-d', out, '-cp', cp, '-sourcepath', os.path.join(out, 'none'),
                        '@' + os.path.join(out, 'args')], capture_output=True, text=True)
    bad = {key(p) for p in err.findall(r.stderr)}
    for block in re.split(r'(?m)^(?=\S+?\.java:\d+: error:)', r.stderr):
        m = err.match(block)
        if m:
            errors.setdefault(key(m.group(1)), []).append(block.rstrip())
    outside = [p for p in bad if p.startswith('..')]
    if outside:
        sys.exit('errors in the generated R:\n' + '\n'.join(sorted(outside)[:50]) + '\n' + r.stderr[-5000:])
    print(f'round {rnd}: {len(keep)} files, {len(bad)} with errors', flush=True)
    if not bad:
        if r.returncode:
            sys.exit(r.stderr[-5000:])
        break
    keep = [f for f in keep if f not in bad]
excluded = sorted(set(files + stubs) - set(keep) - pieces)
for f in excluded:
    if show and any(f.startswith(s) for s in show):
        print('\n'.join(errors.get(f, [f + ': (Kotlin, not compiled here)'])))
if dry:
    sys.exit(0)
with open('build-excludes.txt', 'w') as f:
    f.write('# First-commit files that do not compile yet (scripts/update-excludes.py writes this list).\n')
    f.write('\n'.join(excluded) + '\n')
print(f'{len(keep)} files compile, {len(excluded)} excluded, {len(pieces)} pieces left out')
