# Writes res/values/public.xml and ids.xml: each resource that res/ defines and the committed R.java (or core/dl/R.java) names keeps that id. Run after adding resources.
import re, os
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')
rj = open(root + '/java/com/lanvirel/sibuhome_v3/R.java').read()
ids = {}
cur = None
for line in rj.splitlines():
    m = re.search(r'static final class (\w+)', line)
    if m: cur = m.group(1); continue
    m = re.search(r'static final int (\w+)\s*=\s*(0x7f[0-9a-fA-F]{6})', line)
    if m and cur != 'styleable': ids[(cur, m.group(1))] = m.group(2)
dl = open(root + '/java/core/dl/R.java').read()
for t, body in re.findall(r'class (\w+) \{(.*?)\}', dl, re.S):
    for n, v in re.findall(r'int (\w+) = (0x7f[0-9a-f]+)', body): ids[(t, n)] = v
# collect resources defined in res
defined = set()
res = root + '/res'
for d in os.listdir(res):
    t = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        p = os.path.join(res, d, f)
        if t != 'values':
            defined.add((t, f.split('.')[0]))
        txt = open(p, errors='ignore').read() if f.endswith('.xml') else ''
        for n in re.findall(r'@\+id/(\w+)', txt): defined.add(('id', n))
        if t == 'values' and f not in ('public.xml', 'ids.xml'):
            for tag, n in re.findall(r'<(string|color|dimen|style|bool|integer|attr|string-array|array|item type="\w+")\s+name="([\w.]+)"', txt):
                tt = {'string-array': 'array'}.get(tag, tag)
                if tag.startswith('item'): tt = re.search(r'type="(\w+)"', tag).group(1)
                defined.add((tt, n.replace('.', '_')))
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for (t, n) in sorted(defined, key=lambda k: ids.get(k, '')):
    if (t, n) in ids:
        out.append('    <public type="%s" name="%s" id="%s" />' % (t, n, ids[(t, n)]))
out.append('</resources>')
idl = sorted(n for (t, n) in defined if t == 'id' and (t, n) in ids)
open(res + '/values/ids.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join('    <item type="id" name="%s" />\n' % n for n in idl) + '</resources>\n')
open(res + '/values/public.xml', 'w').write('\n'.join(out) + '\n')
print(len(out) - 3, 'public ids')
