#!/bin/bash
# Compile app resources + the res/ of every unpacked AAR with Debian's aapt (v1) into
#   <target>/aapt/resources.ap_   (resources.arsc + compiled XML + AndroidManifest, for Robolectric)
#   <target>/generated-sources/r  (R.java for the app package and for every library package)
# usage: aapt.sh <aars-dir> <target-dir> <framework-res.apk>
set -euo pipefail
AARS=$1; TARGET=$2; FRAMEWORK=$3
BASE=$(cd "$(dirname "$0")/.." && pwd)
OUT=$TARGET/aapt
LIBRES=$OUT/libres
rm -rf "$OUT" "$TARGET/generated-sources/r"
mkdir -p "$OUT/assets" "$LIBRES" "$TARGET/generated-sources/r"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
pkgs=()
resdirs=()
for d in "$AARS"/*/; do
  name=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  [ -n "$pkg" ] || continue
  # every library package gets an R class, whether or not it has resources of its own
  [ "$pkg" = "$APP_PKG" ] || pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$LIBRES/$name"
    resdirs+=(-S "$LIBRES/$name")
  fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$OUT/assets/" || true
done

# aapt v1 + API 29 framework-res cannot take some things that AARs built by AGP 8 / aapt2 carry
python3 "$(dirname "$0")/sanitize-res.py" "$LIBRES"

# the app's own R.java is committed in the real project: aapt always writes R for the
# manifest package, so generate it under a throwaway package and delete it afterwards
pkgs+=(${APP_EXTRA_PACKAGES:-})
extra=$(IFS=:; echo "${pkgs[*]}" | tr ':' '\n' | sort -u | paste -sd: -)
cp "$BASE/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${resdirs[@]}" \
  -A "$OUT/assets" \
  -I "$FRAMEWORK" \
  --min-sdk-version 24 --target-sdk-version 35 \
  ${APP_R_PACKAGE:+--custom-package "$APP_R_PACKAGE"} \
  --extra-packages "$extra" \
  -J "$TARGET/generated-sources/r" \
  -F "$OUT/resources.ap_" 2>&1 | grep -v -E '^(warning|\s*$)|: warning: ' >&2 || true
test -f "$OUT/resources.ap_" || { echo "aapt failed" >&2; exit 1; }
# the app's own assets go into the apk by zip: this aapt refuses non-ASCII file names (the emoji images)
if [ -d "$BASE/src/main/assets" ]; then
  cp -r "$BASE/src/main/assets/." "$OUT/assets/"
  (cd "$BASE/src/main" && python3 -c 'import os, sys, zipfile
z = zipfile.ZipFile(sys.argv[1], "a")
for r, _, fs in sorted(os.walk("assets")):
    for f in sorted(fs): z.write(os.path.join(r, f))
z.close()' "$OUT/resources.ap_")
fi
if [ -n "${DROP_APP_R:-}" ]; then
  rm -f "$TARGET/generated-sources/r/${DROP_APP_R//.//}/R.java"
fi
echo "aapt: $(echo "$extra" | tr ':' '\n' | wc -l) library packages, $(( ${#resdirs[@]} / 2 )) library res dirs" >&2
