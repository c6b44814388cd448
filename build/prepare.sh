#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, puts their classes on the class path
# (target/classes), compiles the app's res with the libraries' res by Debian's aapt, and copies the sources
# that are in the build (src/main/java less build/excluded.txt) to target/src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/aapt

# 1. Unpack every AAR once; its classes (and libs/*.jar) go into target/classes.
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qq -o "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' || [ $? -eq 11 ]
  done
  [ -d "$d/res" ] && python3 build/fixres.py "$d/res"
  touch "$d/.done"
done

# 2. Sources in the build.
rm -rf $T/src; mkdir -p $T/src
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | sort > $T/all-sources.txt
grep -v -E '^\s*(#|$)' build/excluded.txt | sed 's/\s*#.*$//' | sort -u > $T/excluded-sources.txt || true
comm -23 $T/all-sources.txt $T/excluded-sources.txt | while read -r p; do
  mkdir -p "$T/src/$(dirname "$p")"; cp "src/main/java/$p" "$T/src/$p"
done

# 3. Resources: the app's res (with public.xml pinning the committed ids) first, then the libraries', then the
#    ids that library layouts reference without declaring them (aapt1 does not resolve forward @id/ references).
rm -rf $T/res-app $T/res-ids; mkdir -p $T/res-app $T/res-ids/values
[ -d src/main/res ] && cp -r src/main/res/. $T/res-app/
mkdir -p $T/res-app/values
libres=()
for d in $T/aar/*/; do [ -d "$d/res" ] && libres+=("${d}res"); done
python3 build/genres.py $T/res-app $T/res-ids "${libres[@]}"

# Library packages whose classes use their own R class.
extra=com.priratra.langlibs:com.priratra.globallibs:com.priratra.ocr
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] && [ -f "$d/classes.jar" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  if unzip -p "$d/classes.jar" | grep -a -c -F "${pkg//.//}/R\$" >/dev/null; then
    extra="$extra:$pkg"
  fi
done

sargs=(-S $T/res-app)
for r in "${libres[@]}"; do sargs+=(-S "$r"); done
sargs+=(-S $T/res-ids)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/aapt; mkdir -p $T/generated-sources/aapt
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml "${sargs[@]}" "${assets[@]}" \
  -I $FRAMEWORK --extra-packages "$extra" \
  -J $T/generated-sources/aapt -F $T/resources.ap_ --output-text-symbols $T
