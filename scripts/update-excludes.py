#!/usr/bin/env python3
"""Rewrites build-excludes.txt: the first-commit files that don't compile yet.

Compiles every file of src/main/java (pieces A.N.java aside) and of stubs/ with the generated R,
drops the files that javac reports errors in, and repeats until the rest compiles. Needs one
`mvn -o -q generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt` first.
The Kotlin files go through kotlinc (every Java file as its sources first), the Java files are
compiled with the Kotlin classes, and kotlinc checks the Kotlin files again against the Java files
kept, until both sides agree.
usage: scripts/update-excludes.py [--dry] [--no-kotlin] [--show PATH-PREFIX ...]
  --dry   leave build-excludes.txt as it is
  --no-kotlin  leave every Kotlin file out
  --show  print the errors of the excluded files under these prefixes (e.g. com/obdario/chat/)
"""
import os, re, shutil, subprocess, sys, tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
java_root = 'src/main/java'
files = sorted(os.path.relpath(os.path.join(d, f), java_root)
               for d, _, fs in os.walk(java_root) for f in fs if f.endswith(('.java', '.kt')))
pieces = {f for f in files if re.search(r'\.\d+\.(java|kt)$', f)}
extra = [os.path.join(d, f) for d, _, fs in os.walk('target/generated-sources/aapt')
         for f in fs if f.endswith('.java')]
# stand-ins are named from the root (stubs/...); one still being written is left out like the rest
stubs_all = sorted(os.path.join(d, f) for d, _, fs in os.walk('stubs') for f in fs if f.endswith(('.java', '.kt')))
stubs = [f for f in stubs_all if f.endswith('.java')]
# Kotlin stand-ins (stubs/**/*.kt) go through kotlinc with the first commit's Kotlin files
kotlin = [f for f in files if f.endswith('.kt')] + [f for f in stubs_all if f.endswith('.kt')]
cp = open('target/cp.txt').read().strip() + os.pathsep + 'target/classes'
if os.path.isdir('target/kotlin-classes'):
    cp += os.pathsep + 'target/kotlin-classes'
args = sys.argv[1:]
dry = '--dry' in args
show = [a for a in args if not a.startswith('--')]
errors = {}
path = lambda f: f if f.startswith('stubs/') else os.path.join(java_root, f)
key = lambda p: p if p.startswith('stubs/') else os.path.relpath(p, java_root)
err = re.compile(r'^(\S+?\.java):\d+: error:', re.M)
kerr = re.compile(r'^(\S+?\.kt):\d+:\d+: error:', re.M)
out = tempfile.mkdtemp()
kout = os.path.join(out, 'kotlin')
# kotlinc, as kotlin-maven-plugin runs it (compiler jar from the local Maven repository)
repo = os.path.expanduser('~/.m2/repository/org/jetbrains')
kotlinc = os.pathsep.join(os.path.join(repo, j) for j in [
    'kotlin/kotlin-compiler/2.1.0/kotlin-compiler-2.1.0.jar', 'kotlin/kotlin-stdlib/2.1.0/kotlin-stdlib-2.1.0.jar',
    'kotlin/kotlin-script-runtime/2.1.0/kotlin-script-runtime-2.1.0.jar', 'kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
    'kotlin/kotlin-daemon-embeddable/2.1.0/kotlin-daemon-embeddable-2.1.0.jar',
    'intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
    'kotlinx/kotlinx-coroutines-core-jvm/1.6.4/kotlinx-coroutines-core-jvm-1.6.4.jar', 'annotations/13.0/annotations-13.0.jar'])


def javac_fixpoint(keep, classpath):
    for rnd in range(60):
        with open(os.path.join(out, 'args'), 'w') as a:
            a.write('\n'.join(extra + [path(f) for f in keep]))
        r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000',
                            '-J-Xmx6g', '-d', out, '-cp', classpath, '-sourcepath', os.path.join(out, 'none'),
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
        if rnd == 0 and bad:
            print('  ' + '\n  '.join(sorted(bad)), flush=True)
        if not bad:
            if r.returncode:
                sys.exit(r.stderr[-5000:])
            return keep
        keep = [f for f in keep if f not in bad]


def kotlin_fixpoint(kts, java):
    """kotlinc over the Kotlin files with the Java files as sources; drops the Kotlin files with errors"""
    # the Java files go in as one source root of links (as kotlin-maven-plugin gets target/build-sources):
    # given one by one, kotlinc can't resolve a qualified name such as com.zq.ms.R.id.x into them
    jroot = os.path.join(out, 'java-root')
    shutil.rmtree(jroot, ignore_errors=True)
    pairs = [(p, os.path.relpath(p, 'target/generated-sources/aapt')) for p in extra]
    pairs += [(path(f), f[len('stubs/'):] if f.startswith('stubs/') else f) for f in java]
    for src, rel in pairs:
        dst = os.path.join(jroot, rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        if not os.path.exists(dst):
            os.symlink(os.path.abspath(src), dst)
    while kts:
        shutil.rmtree(kout, ignore_errors=True)
        with open(os.path.join(out, 'kargs'), 'w') as a:
            a.write('\n'.join([path(f) for f in kts] + [jroot]))
        # android-all 35 marks findViewById and co. @android.annotation.Nullable; the Kotlin files were
        # written against an SDK where that only warned (pom.xml's kotlin-maven-plugin needs the same arg)
        r = subprocess.run(['java', '-Xmx6g', '-cp', kotlinc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                            '-d', kout, '-jvm-target', '17', '-no-reflect', '-nowarn',
                            '-Xnullability-annotations=@android.annotation:warn', '-classpath', cp,
                            '@' + os.path.join(out, 'kargs')], capture_output=True, text=True)
        bad = {key(p) for p in kerr.findall(r.stderr)}
        for block in re.split(r'(?m)^(?=\S+?\.kt:\d+:\d+: error:)', r.stderr):
            m = kerr.match(block)
            if m:
                errors.setdefault(key(m.group(1)), []).append(block.rstrip())
        print(f'kotlin: {len(kts)} files, {len(bad)} with errors', flush=True)
        if not bad:
            if r.returncode:
                sys.exit('kotlinc:\n' + r.stderr[-5000:])
            return kts
        kts = [f for f in kts if f not in bad]
    return []


alljava = [f for f in files if f.endswith('.java') and f not in pieces] + stubs
# Java and Kotlin files use each other both ways, so neither side can go first: kotlinc reads every
# Java file as a source first (it checks no Java body), javac then compiles the Java files with those
# Kotlin classes, and kotlinc checks the Kotlin files again against the Java files kept, until both agree
kts = kotlin_fixpoint([f for f in kotlin if f not in pieces], alljava) if '--no-kotlin' not in args else []
keep = javac_fixpoint(alljava, cp + (os.pathsep + kout if kts else ''))
while kts:
    kts2 = kotlin_fixpoint(kts, keep)
    if kts2 == kts:
        break
    kts = kts2
    keep = javac_fixpoint(keep, cp + os.pathsep + kout)
keep = keep + kts
excluded = sorted(set(files + stubs_all) - set(keep) - pieces)
for f in excluded:
    if show and any(f.startswith(s) for s in show):
        print('\n'.join(errors.get(f, [f + ': (Kotlin, not compiled here)'])))
if dry:
    sys.exit(0)
with open('build-excludes.txt', 'w') as f:
    f.write('# First-commit files that do not compile yet (scripts/update-excludes.py writes this list).\n')
    f.write('\n'.join(excluded) + '\n')
print(f'{len(keep)} files compile, {len(excluded)} excluded, {len(pieces)} pieces left out')
