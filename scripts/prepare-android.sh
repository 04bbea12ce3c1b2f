#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources):
#  1. unpack the AARs that dependency:copy-dependencies put in target/aar: their classes onto the
#     class path (target/classes, target/test-classes), their res/ into the resource step;
#  2. lay target/sources: the sources under src/main/java and the stand-ins of stubs/libs;
#  3. Debian's aapt makes R for com.mi.great and the libraries' packages from src/main/res and the
#     libraries' res, and packs the resource apk (with the AARs' assets) that Robolectric loads
#     (test_config.properties).
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
x=$target/aar-x
mkdir -p "$x" "$target/classes" "$target/test-classes"

# 1. AARs
unpack() { # $1 = scope (main/test), $2 = class output
  for f in "$target/aar/$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$x/$1/$(basename "$f" .aar)
    if [ ! -f "$d/.classes-done" ]; then
      mkdir -p "$d"
      unzip -q -o "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2"
      done
      touch "$d/.classes-done"
    fi
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

# The libraries' res, with the three fixes Debian's aapt (aapt 1) needs.
res=$target/aar-res
rm -rf "$res"
mkdir -p "$res"
extra=()
assets=$target/assets
rm -rf "$assets"
mkdir -p "$assets"
for d in "$x"/main/*/; do
  n=$(basename "$d")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && extra+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$res/$n"
  find "$res/$n" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#\(<attr name="android:[^"]*"\)[[:space:]]*format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]*\(name="android:\)#<attr \1#g' {} +
  find "$res/$n" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
done

# 2. The sources in the build: every source of src/main/java.
src=$target/sources
rm -rf "$src"
mkdir -p "$src"
(cd "$base/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) \
  | while read -r f; do
      mkdir -p "$src/$(dirname "$f")"
      ln -s "$base/src/main/java/$f" "$src/$f"
    done
# Stand-ins for libraries no registry serves (stubs/libs, see README) are built with the app.
if [ -d "$base/stubs/libs" ]; then
  (cd "$base/stubs/libs" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##') \
    | while read -r f; do
        mkdir -p "$src/$(dirname "$f")"
        ln -s "$base/stubs/libs/$f" "$src/$f"
      done
fi

# 3. R and the resource apk.
sargs=(-S "$base/src/main/res")
for d in "$res"/*/; do sargs+=(-S "$d"); done
IFS=: ; extras="${extra[*]}"; unset IFS
gen=$target/r-src
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${sargs[@]}" \
  -I "$framework" -A "$assets" -J "$gen" --extra-packages "$extras" -F "$target/resources.ap_" \
  | { grep -v '^nothing matches overlay file' || true; }
# The R classes (one per package, all alike and large) are compiled here, and again only when
# the resources change, so Kotlin reads them as classes rather than parsing them each build.
sum=$(find "$gen" -name R.java | sort | xargs cat | md5sum | cut -d' ' -f1)
if [ "$(cat "$target/r-classes.md5" 2>/dev/null)" != "$sum" ]; then
  javac -nowarn -encoding UTF-8 -d "$target/classes" $(find "$gen" -name R.java)
  echo "$sum" > "$target/r-classes.md5"
fi

cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mi.great
CFG
