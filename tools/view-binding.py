#!/usr/bin/env python3
"""Writes a ViewBinding class, in the form of the committed ones, for every layout whose class is not in the tree.
Usage: view-binding.py <res/layout dir> <output dir> [<databinding dir whose classes are kept>]"""
import os, re, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
PKG = 'group.flowbird.mpp'
VIEW_PKG = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
            'TextureView': 'android.view', 'WebView': 'android.webkit'}

def camel(name, upper):
    parts = [p for p in re.split(r'[^A-Za-z0-9]+', name) if p]
    s = ''.join(p[0].upper() + p[1:] for p in parts)
    return s if upper or name[:2].isupper() else s[0].lower() + s[1:]  # a leading acronym stays, as in Java beans

def class_of(tag):
    return tag if '.' in tag else VIEW_PKG.get(tag, 'android.widget') + '.' + tag

def views(el):
    for child in el:
        if child.tag not in ('fragment', 'requestFocus', 'tag'):
            yield child
            yield from views(child)

def wrap(indent, segments, cont=None):
    """Joins segments with spaces, breaking before one that would pass column 100, as JavaPoet does."""
    lines, line = [], ' ' * indent + segments[0]
    for seg in segments[1:]:
        if len(line) + 1 + len(seg) > 100:
            lines.append(line)
            line = ' ' * (cont or indent + 4) + seg
        else:
            line += ' ' + seg
    return '\n'.join(lines + [line]) + '\n'

def generate(layout, path):
    root = ET.parse(path).getroot()
    name = camel(layout, True) + 'Binding'
    merge = root.tag == 'merge'
    imports = {'android.view.LayoutInflater', 'android.view.View', 'android.view.ViewGroup',
               'androidx.annotation.NonNull', 'androidx.viewbinding.ViewBinding', PKG + '.R'}
    if not merge:
        imports.add('androidx.annotation.Nullable')
    root_type = 'View' if merge else class_of(root.tag).rsplit('.', 1)[1]
    if not merge:
        imports.add(class_of(root.tag))
    fields = []  # (field, type, id, kind) kind: root, view, include
    for el in ([] if merge else [root]) + list(views(root)):
        vid = el.get(A + 'id')
        if not vid:
            continue
        vid = vid.split('/', 1)[1]
        if el is root:
            fields.append((camel(vid, False), root_type, vid, 'root'))
        elif el.tag == 'include':
            binding = camel(el.get('layout').split('/', 1)[1], True) + 'Binding'
            fields.append((camel(vid, False), binding, vid, 'include'))
        else:
            cls = class_of(el.tag if el.tag != 'view' else el.get('class'))
            imports.add(cls)
            fields.append((camel(vid, False), cls.rsplit('.', 1)[1], vid, 'view'))
    fields.sort()
    rv = 'rootView_' if any(f == 'rootView' for f, _, _, _ in fields) else 'rootView'  # a view with the id rootView

    groups = {}
    for imp in sorted(imports):
        groups.setdefault(imp.split('.')[0], []).append('import %s;\n' % imp)
    out = ['package %s.databinding;\n\n' % PKG, '\n'.join(''.join(g) for _, g in sorted(groups.items())),
           '\n/**\n * View binding for the layout %s.\n */\n' % layout,
           'public final class %s implements ViewBinding {\n  @NonNull\n  private final %s %s;\n\n'
           % (name, root_type, rv)]
    for f, t, _, _ in fields:
        out.append('  @NonNull\n  public final %s %s;\n\n' % (t, f))
    params = ['@NonNull %s %s' % (root_type, rv)] + ['@NonNull %s %s' % (t, f) for f, t, _, _ in fields]
    out.append(signature(['private %s(' % name] + [p + ',' for p in params[:-1]] + [params[-1] + ') {']))
    out.append('    this.%s = %s;\n' % (rv, rv))
    for f, _, _, _ in fields:
        out.append('    this.%s = %s;\n' % (f, f))
    out.append('  }\n\n  @Override\n  @NonNull\n  public %s getRoot() {\n    return %s;\n  }\n\n' % (root_type, rv))
    if merge:
        out.append(signature(['public static %s inflate(' % name, '@NonNull LayoutInflater inflater,',
                              '@NonNull ViewGroup parent) {'], '  @NonNull\n'))
        out.append('    if (parent == null) {\n      throw new NullPointerException("parent");\n    }\n'
                   '    inflater.inflate(R.layout.%s, parent);\n    return bind(parent);\n  }\n\n' % layout)
    else:
        out.append(signature(['public static %s inflate(' % name, '@NonNull LayoutInflater inflater) {'],
                             '  @NonNull\n'))
        out.append('    return inflate(inflater, null, false);\n  }\n\n')
        out.append(signature(['public static %s inflate(' % name, '@NonNull LayoutInflater inflater,',
                              '@Nullable ViewGroup parent,', 'boolean attachToParent) {'], '  @NonNull\n'))
        out.append('    View root = inflater.inflate(R.layout.%s, parent, false);\n    if (attachToParent) {\n'
                   '      parent.addView(root);\n    }\n    return bind(root);\n  }\n\n' % layout)
    out.append(signature(['public static %s bind(' % name, '@NonNull View rootView) {'], '  @NonNull\n'))
    cast = 'rootView' if merge else '(%s) rootView' % root_type
    args = [cast] + ['binding_' + f if k == 'include' else cast if f == 'rootView' else f for f, _, _, k in fields]
    lookups = any(k != 'root' for _, _, _, k in fields)
    segments = [a + ',' for a in args[:-1]] + [args[-1] + ');']
    ret = wrap(6 if lookups else 4, ['return new %s(%s' % (name, segments[0])] + segments[1:])
    body = []
    for f, t, vid, k in fields:
        if k == 'root' and f != 'rootView':
            body.append('%s %s = (%s) rootView;\n' % (t, f, t))
        elif k != 'root':
            body.append('id = R.id.%s;\n%s %s = rootView.findViewById(id);\nif (%s == null) {\n  break missingId;\n}\n'
                        % (vid, 'View' if k == 'include' else t, f, f)
                        + ('%s binding_%s = %s.bind(%s);\n' % (t, f, t, f) if k == 'include' else ''))
    body.append('')
    if lookups:
        out.append('    int id;\n    missingId: {\n' + indent(6, '\n'.join(body)) + ret
                   + '    }\n    String missingId = rootView.getResources().getResourceName(id);\n'
                   '    throw new NullPointerException("Missing required view with ID: ".concat(missingId));\n  }\n}\n')
    else:
        out.append(indent(4, '\n'.join(body)) + ret + '  }\n}\n')
    return name, ''.join(out)

def indent(n, text):
    return ''.join((' ' * n + l if l else '') + '\n' for l in text.split('\n')[:-1])

def signature(segments, prefix=''):
    """A method signature: the line may break after the opening parenthesis and between parameters."""
    if len('  ' + segments[0] + segments[1]) <= 100:
        return prefix + wrap(2, [segments[0] + segments[1]] + segments[2:])
    return prefix + '  ' + segments[0] + '\n' + wrap(6, segments[1:], 6)

if __name__ == '__main__':
    res, out_dir = sys.argv[1], sys.argv[2]
    keep = set(os.listdir(sys.argv[3])) if len(sys.argv) > 3 else set()
    d = os.path.join(out_dir, *PKG.split('.'), 'databinding')
    os.makedirs(d, exist_ok=True)
    for fn in sorted(os.listdir(res)):
        if fn.endswith('.xml') and camel(fn[:-4], True) + 'Binding.java' not in keep:
            name, text = generate(fn[:-4], os.path.join(res, fn))
            with open(os.path.join(d, name + '.java'), 'w') as f:
                f.write(text)
