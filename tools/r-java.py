#!/usr/bin/env python3
"""Writes R.java for the app and for each library package from aapt's R.txt; a library's R keeps only the names in its own R.txt."""
import os, sys

rtxt, out, app_pkg = sys.argv[1], sys.argv[2], sys.argv[3]
libs = sys.argv[4:]  # package=path/to/R.txt
rows = [l.rstrip('\n').split(' ', 3) for l in open(rtxt) if l.strip()]

def write(pkg, keep):
    by_type = {}
    for kind, typ, name, val in rows:
        if keep is None or (typ, name) in keep:
            by_type.setdefault(typ, []).append((kind, name, val))
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for typ, fields in sorted(by_type.items()):
            f.write('  public static final class %s {\n' % typ)
            for kind, name, val in fields:
                if kind == 'int[]':
                    f.write('    public static final int[] %s = %s;\n' % (name, val))
                else:
                    f.write('    public static final int %s = %s;\n' % (name, val))
            f.write('  }\n')
        f.write('}\n')

write(app_pkg, None)
for spec in libs:
    pkg, path = spec.split('=', 1)
    keep = {tuple(l.split(' ', 3)[1:3]) for l in open(path) if l.strip()}
    write(pkg, keep)
