#!/usr/bin/env python3
"""Rewrites a library's res/ (in place) into what Debian's aapt (aapt1, API 29) accepts:
<id name=x/> -> <item type="id" name=x/>; no format on android: attrs and no repeated attr in a declare-styleable;
no res/*-vNN folders above 29."""
import os, re, shutil, sys

res = sys.argv[1]
for d in os.listdir(res):
    m = re.search(r'-v(\d+)(-|$)', d)
    if m and int(m.group(1)) > 29:
        shutil.rmtree(os.path.join(res, d))
        continue
    if not d.startswith('values'):
        continue
    for f in os.listdir(os.path.join(res, d)):
        p = os.path.join(res, d, f)
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)

        def styleable(m):
            body, seen, out = m.group(2), set(), []
            for line in re.split(r'(?=<attr\b)', body):
                a = re.match(r'<attr\b[^>]*name="([^"]+)"', line)
                if a:
                    if a.group(1) in seen:
                        # drop the repeated attr (self-closing, or with its own children)
                        if re.match(r'<attr\b[^>]*/>', line):
                            line = re.sub(r'^<attr\b[^>]*/>', '', line)
                        else:
                            line = re.sub(r'^<attr\b.*?</attr>', '', line, flags=re.S)
                    seen.add(a.group(1))
                    if a.group(1).startswith('android:'):
                        line = re.sub(r'^(<attr\b[^>]*?)\s+format="[^"]*"', r'\1', line)
                out.append(line)
            return m.group(1) + ''.join(out) + m.group(3)
        t = re.sub(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', styleable, t, flags=re.S)
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
