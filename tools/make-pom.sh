#!/bin/bash
# Writes android-deps/pom.xml and android-test-deps/pom.xml from their templates and
# deps.fragment.xml (output of tools/lockgen.py).
cd "$(dirname "$0")/.."
python3 - <<'PY'
frag = open("deps.fragment.xml").read().splitlines(keepends=True)
main = "".join(l for l in frag if "<scope>test</scope>" not in l)
test = "".join(l.replace("<scope>test</scope>", "") for l in frag if "<scope>test</scope>" in l)
for mod, deps in (("android-deps", main), ("android-test-deps", test)):
    t = open(f"{mod}/pom.template.xml").read()
    open(f"{mod}/pom.xml", "w").write(t.replace("    <!-- @LOCKED_DEPENDENCIES@ -->\n", deps))
PY
