#!/usr/bin/env python3
"""Generated resources for the aapt step.
argv: <app res copy> <ids res dir> <library res dirs...>
- <app res>/values/public.xml pins every name of the committed R.java files (com.velritec.txtextract.R,
  com.priratra.langlibs.R) that the resources define to its committed id; pinned ids are declared in
  <app res>/values/pinned_ids.xml (aapt1 reads values before layouts).
- <ids res dir>/values/ids.xml declares the ids that layouts reference with @id/ without defining them."""
import os, re, sys
from xml.sax.saxutils import escape

app, idsdir, libs = sys.argv[1], sys.argv[2], sys.argv[3:]
committed = {}
for f in ('src/main/java/com/velritec/txtextract/R.java', 'src/main/java/com/priratra/langlibs/R.java'):
    cur = None
    for line in open(f, encoding='utf-8'):
        m = re.search(r'class (\w+) \{', line)
        if m:
            cur = m.group(1)
            continue
        m = re.search(r'int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
        if m and cur and cur != 'styleable':
            committed[(cur, m.group(1))] = int(m.group(2), 0)

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'bool': 'bool', 'integer': 'integer', 'array': 'array', 'string-array': 'array',
              'integer-array': 'array', 'plurals': 'plurals', 'fraction': 'fraction', 'drawable': 'drawable'}

def defined(resdir):
    out, idrefs, appids = set(), set(), set()
    for d in sorted(os.listdir(resdir)):
        base = d.split('-')[0]
        for f in sorted(os.listdir(os.path.join(resdir, d))):
            p = os.path.join(resdir, d, f)
            if base != 'values':
                out.add((base, f.split('.')[0]))
            if not f.endswith('.xml'):
                continue
            s = open(p, encoding='utf-8', errors='replace').read()
            for m in re.finditer(r'@\+id/([\w.]+)', s):
                out.add(('id', m.group(1)))
            for m in re.finditer(r'"@id/([\w.]+)"', s):
                idrefs.add(m.group(1))
            if base == 'values':
                s2 = re.sub(r'<declare-styleable\b.*?</declare-styleable>', lambda m: re.sub(
                    r'<attr\s+name="[^"]+"\s*/>', '', m.group(0)), s, flags=re.S)
                for m in re.finditer(r'<([\w-]+)\s+([^>]*?)name="([^"]+)"', s2):
                    tag, attrs, name = m.groups()
                    if tag == 'item':
                        t = re.search(r'type="([\w-]+)"', attrs)
                        if t:
                            out.add((t.group(1), name))
                            if t.group(1) == 'id':
                                appids.add(name)
                    elif tag in VALUE_TAGS and not name.startswith('android:'):
                        out.add((VALUE_TAGS[tag], name))
    return out, idrefs, appids

app_def, app_refs, app_ids = defined(app)
all_def, all_refs = set(app_def), set(app_refs)
for l in libs:
    d, r, _ = defined(l)
    all_def |= d
    all_refs |= r

public, seen = [], set()
for (t, name) in sorted(all_def):
    key = (t, name.replace('.', '_').replace('-', '_'))
    # aapt1 needs attr as the first type (0x7f01): a type pinned to slot 01 other than attr, or attr
    # pinned elsewhere, aborts it ("First type is not attr!"), so those two stay unpinned.
    if key in committed and ((committed[key] >> 16) & 0xff == 1) != (t == 'attr'):
        continue
    if key in committed and key not in seen:
        seen.add(key)
        public.append('  <public type="%s" name="%s" id="0x%08x"/>' % (t, escape(name), committed[key]))
pinned_ids = sorted(n for (t, n) in all_def if t == 'id' and ('id', n) in committed and n not in app_ids)

os.makedirs(os.path.join(app, 'values'), exist_ok=True)
with open(os.path.join(app, 'values', 'public.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(public))
with open(os.path.join(app, 'values', 'pinned_ids.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' %
            '\n'.join('  <item type="id" name="%s"/>' % n for n in pinned_ids))
os.makedirs(os.path.join(idsdir, 'values'), exist_ok=True)
with open(os.path.join(idsdir, 'values', 'ids.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' %
            '\n'.join('  <item type="id" name="%s"/>' % n for n in sorted(all_refs)))
print('genres: %d pinned of %d committed names' % (len(public), len(committed)))
