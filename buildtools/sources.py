#!/usr/bin/env python3
"""Keeps excluded-sources.txt: the first commit's source files that are not in the build yet.

The build compiles a mirror of src/main/java and stubs/sdk without the files that the list names (see
buildtools/AndroidPrep.java, step 6). The list only shrinks; the entries below the line "# kept out" stay out for
good (the README says why) and are never tried.

  python3 buildtools/sources.py shrink [mvn args]   try every other listed file: leave out first the files that import
                                                    a class of a left-out or missing file, then compile and leave out
                                                    each file the compilers reject, until the build compiles; the
                                                    list keeps only what is still left out
  python3 buildtools/sources.py count               how many files are left out (not yet in the build / kept out)
"""
import os, re, subprocess, sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(BASE, 'excluded-sources.txt')
ROOTS = ['src/main/java', 'stubs/sdk']
MIRROR = os.path.join(BASE, 'target', 'src-build')
KEPT = '# kept out'


def read_list():
    todo, kept, section = [], [], None
    if os.path.exists(LIST):
        for line in open(LIST, encoding='utf-8'):
            line = line.strip()
            if line.startswith(KEPT):
                section = kept
            elif line and not line.startswith('#'):
                (kept if section is kept else todo).append(line)
    return todo, kept


def write_list(todo, kept):
    with open(LIST, 'w', encoding='utf-8') as f:
        for p in sorted(todo):
            f.write(p + '\n')
        f.write(KEPT + ' for good (README, "Files kept out of the build")\n')
        for p in sorted(kept):
            f.write(p + '\n')


def all_sources():
    out = []
    for root in ROOTS:
        for d, _, names in os.walk(os.path.join(BASE, root)):
            out += [os.path.relpath(os.path.join(d, n), BASE) for n in names if n.endswith(('.java', '.kt'))]
    return out


def declared(path):
    """Package and top-level names a file declares."""
    text = open(os.path.join(BASE, path), encoding='utf-8', errors='replace').read()
    m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    pkg = m.group(1) if m else ''
    names = {os.path.basename(path).split('.')[0]}
    if path.endswith('.kt'):
        # the facade class of a Kotlin file's top-level members (FooKt, or the name @file:JvmName gives)
        m = re.search(r'^@file:JvmName\("(\w+)"\)', text, re.M)
        names.add(m.group(1) if m else os.path.basename(path).split('.')[0] + 'Kt')
    names |= set(re.findall(r'^(?:public |internal |abstract |final |open |data |sealed |enum |annotation )*'
                            r'(?:class|interface|object|enum)\s+(\w+)', text, re.M))
    imports = re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', text, re.M)
    return pkg, names, imports


def static_pass(included, excluded):
    """Leaves out included files that import a class whose only source is left out, until nothing changes."""
    info = {p: declared(p) for p in included | excluded}
    owner = {}
    for p, (pkg, names, _) in info.items():
        for n in names:
            owner.setdefault(pkg + '.' + n, set()).add(p)
    pkgs = {pkg for pkg, _, _ in info.values()}
    out = set()
    changed = True
    while changed:
        changed = False
        for p in sorted(included - out):
            for imp in info[p][2]:
                parts = imp.split('.')
                hit = None
                for i in range(len(parts), 1, -1):
                    fq = '.'.join(parts[:i])
                    if fq in owner:
                        hit = owner[fq]
                        break
                    if '.'.join(parts[:i - 1]) in pkgs and parts[i - 1][:1].isupper():
                        # a class of one of the tree's packages that no file declares (R and BuildConfig are made, GlideApp
                        # by Glide's annotation processor from the app's @GlideModule)
                        if parts[i - 1] not in ('R', 'BuildConfig', 'GlideApp') and imp.startswith('com.obvanix'):
                            hit = set()
                        break
                if hit is not None and not (hit & (included - out)):
                    out.add(p)
                    changed = True
                    break
    return out


ERR = re.compile(r'^\[ERROR\]\s+(?:e:\s+)?(?:file://)?(/[^\s:\[]+\.(?:java|kt))')


def compile_errors(mvn_args):
    cmd = ['mvn', '-B', 'compile'] + mvn_args
    r = subprocess.run(cmd, cwd=BASE, capture_output=True, text=True)
    files = set()
    for line in (r.stdout + r.stderr).splitlines():
        m = ERR.match(line)
        if m:
            files.add(os.path.realpath(m.group(1)))
    return r.returncode, files, r.stdout


def shrink(mvn_args):
    todo, kept = read_list()
    first = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', subprocess.run(
        ['git', 'rev-list', '--max-parents=0', 'HEAD'], cwd=BASE, capture_output=True, text=True).stdout.split()[-1]],
        cwd=BASE, capture_output=True, text=True).stdout.split())
    sources = set(all_sources())
    kept_set = set(kept)
    out = static_pass(sources - kept_set, kept_set) & set(todo)
    print(f'static pass: {len(out)} of {len(todo)} listed files import a class that is left out or missing')
    while True:
        write_list(out, kept)
        rc, bad, log = compile_errors(mvn_args)
        if rc == 0:
            break
        rel = {os.path.relpath(f, BASE) for f in bad}
        new = {p for p in rel if p in set(todo) and p not in out}
        if not new:
            sys.stdout.write(log[-6000:])
            others = sorted(p for p in rel if p not in set(todo))
            print('the build fails in files that are not on the list (mend these):', *others[:50], sep='\n  ')
            # keep what was learned, but never re-list a file the previous list had in the build
            write_list(out, kept)
            return 1
        print(f'compiler rejected {len(new)} more file(s)')
        out |= new
        more = static_pass(sources - kept_set - out, kept_set | out) & set(todo)
        out |= more
    brought = len(todo) - len(out)
    print(f'build compiles: {brought} file(s) brought in; {len(out)} not yet in the build, {len(kept)} kept out')
    assert all(p in first for p in out | kept_set), 'only first-commit files may be listed'
    return 0


def count():
    todo, kept = read_list()
    print(f'{len(todo)} not yet in the build, {len(kept)} kept out')


if __name__ == '__main__':
    cmd = sys.argv[1] if len(sys.argv) > 1 else ''
    if cmd == 'shrink':
        sys.exit(shrink(sys.argv[2:]))
    elif cmd == 'count':
        count()
    else:
        print(__doc__)
        sys.exit(2)
