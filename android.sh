#!/bin/bash
# Called by the pom (exec-maven-plugin, phase generate-sources) once maven-dependency-plugin has copied every
# .aar of the dependency list to target/aar/. It
#  1. unpacks each AAR and unzips its classes.jar (and libs/*.jar) into target/classes (androidx.test.* ones,
#     which only tests use, into target/test-classes): javac and surefire have those on their class paths;
#  2. normalises the AAR res for Debian's aapt1 (see the three fixes below);
#  3. runs aapt over src/main/AndroidManifest.xml, src/main/res, src/main/assets and every AAR's res and assets, with
#     --extra-packages = the package of each AAR that has res (less those whose R the sources already hold):
#     R.java files go to target/generated-sources/r (a source root), the resource package to target/resources.ap_;
#  4. writes com/android/tools/test_config.properties, which Robolectric reads from the test class path.
set -eu
cd "$(dirname "$0")"
T=$PWD/target X=$PWD/target/aar-x R=$PWD/target/generated-sources/r
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$X" "$R"; mkdir -p "$X" "$R" "$T/classes" "$T/test-classes/com/android/tools"
S=() PK=() A=()
[ -d src/main/assets ] && A+=(-A src/main/assets)
[ -d src/main/res ] && S+=(-S src/main/res)
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$X/$n
  unzip -q -o "$aar" -d "$d"
  case $n in androidx.test.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out"
  done
  [ -n "$(find "$d/assets" -type f 2>/dev/null | head -1)" ] && A+=(-A "$d/assets")
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    S+=(-S "$d/res")
    pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # the first commit ships this package's R (with its numbers) as a source: no second copy
    [ -f "src/main/java/${pkg//.//}/R.java" ] || PK+=("$pkg")
  fi
done
rm -f "$T"/classes/META-INF/MANIFEST.MF "$T"/test-classes/META-INF/MANIFEST.MF
# aapt1 quirks: <id name=x/> in values; format= on android: attrs in declare-styleable; forward @id/ references
# never declared with @+id (declared in an overlay ids.xml)
grep -rlE '<id( |>)' "$X"/*/res --include='*.xml' | grep /values | xargs -r sed -i -E \
  's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g'
grep -rlE '<attr [^>]*name="android:[^"]+"[^>]*format=|<attr format="[^"]*" name="android:' "$X"/*/res --include='*.xml' | xargs -r sed -i -E \
  's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g; s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
mkdir -p "$X/_ids/res/values"
{ echo '<resources>'; grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$X"/*/res --include='*.xml' | sed -E 's#@\+?id/##' | sort -u |
  sed -E 's#(.*)#  <item type="id" name="\1"/>#'; echo '</resources>'; } > "$X/_ids/res/values/ids.xml"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -S "$X/_ids/res" \
  "${A[@]}" -I "$FW" -J "$R" -F "$T/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${PK[@]}" | sort -u | paste -sd: -)"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(grep -oE 'package="[^"]+"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
P
echo "android.sh: ${#PK[@]} AAR res dirs, $(find "$R" -name R.java | wc -l) R.java, $(stat -c %s "$T/resources.ap_") bytes resources.ap_"
