#!/usr/bin/env python3
"""Compare every id in src/main/java/com/sh/*/R.java with the resource table that aapt built.
Usage: python3 tools/check-r-ids.py <resources.ap_>   (from the repo root; exits 1 on a mismatch)"""
import glob, re, subprocess, sys

dump = subprocess.run(['aapt', 'dump', 'resources', sys.argv[1]], capture_output=True, text=True).stdout
table = {(t, n.replace('.', '_')): int(i, 16) for i, t, n in re.findall(r'resource (0x[0-9a-f]+) [\w.]+:(\w+)/([\w.]+)', dump)}
bad = 0
for path in sorted(glob.glob('src/main/java/com/sh/*/R.java')):
    cls = None
    for m in re.finditer(r'class\s+(\w+)\s*\{|public static (?:final )?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', open(path).read()):
        if m.group(1):
            cls = m.group(1)
        elif table.get((cls, m.group(2))) != int(m.group(3), 0):
            bad += 1
            got = table.get((cls, m.group(2)))
            print('%s: %s/%s is 0x%08x in R.java, %s in the table' % (path, cls, m.group(2), int(m.group(3), 0),
                                                                    'missing' if got is None else '0x%08x' % got))
print('%d mismatches' % bad)
sys.exit(1 if bad else 0)
