#!/usr/bin/env python3
"""Rewrites aapt2-only syntax in the libraries' unpacked res/ folders so that Debian's aapt (v1) reads them."""
import os, re, shutil, sys

root = sys.argv[1]
for lib in os.listdir(root):
    res = os.path.join(root, lib)
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)', d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
            continue
        for f in os.listdir(os.path.join(res, d)):
            if not f.endswith('.xml'):
                continue
            p = os.path.join(res, d, f)
            s = open(p, encoding='utf-8').read()
            t = s
            if d.startswith('values'):
                t = re.sub(r'<!--.*?-->', '', t, flags=re.S)
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                def styleable(m):
                    seen, out = set(), []
                    for a in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', m.group(2), re.S):
                        name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
                        if name in seen:
                            continue
                        seen.add(name)
                        out.append('<attr name="%s"/>' % name if name.startswith('android:') else a.group(0))
                    return m.group(1) + '\n'.join(out) + m.group(3)
                t = re.sub(r'(<declare-styleable[^>]*[^/>]>)(.*?)(</declare-styleable>)', styleable, t, flags=re.S)
            else:
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)
