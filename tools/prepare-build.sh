#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AAR dependencies onto the class path,
# links the app's resources with every AAR's res/ through Debian's aapt (R for each R package the
# code imports), and copies the sources that are in the build (src/main/java less build-excludes.txt).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
T=$top/target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/src-main" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/src-main" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

# 1. AARs: classes.jar (and libs/*.jar) into target/classes, res/ and package collected
res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  mkdir -p "$dir"
  unzip -p "$aar" classes.jar > "$T/probe.jar" 2>/dev/null || true
  if [ "$(unzip -p "$T/probe.jar" 2>/dev/null | grep -ac 'android/support/v4/view' || true)" != 0 ]; then
    # built against the old support library: rewrite it to AndroidX first (tools/Jetify.java)
    java -cp "$T/jetifier/*" "$top/tools/Jetify.java" "$aar" "$T/jetified.aar" && mv "$T/jetified.aar" "$aar"
  fi
  (cd "$dir" && jar xf "$aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    for v in "$dir"/res/values*/*.xml; do
      [ -f "$v" ] && sed -i -E 's|<id name=("[^"]*")[^>]*/>|<item type="id" name=\1/>|g;
        s|<attr format="[^"]*" name="android:|<attr name="android:|g' "$v"
    done
    # aapt 1 wants an id made (@+id) where aapt2 takes a later one
    for l in "$dir"/res/layout*/*.xml; do
      [ -f "$l" ] && sed -i 's|"@id/|"@+id/|g' "$l"
    done
    res_args+=(-S "$dir/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# 2. the app's own R packages (imported by the code), less those whose R.java stands in the tree
packages+=(com.brarator.asp com.brarator.asp.cherry.base com.brarator.asp.cherry.flag
  com.brarator.asp.common.keyboard com.dranolia.appstore com.dranolia.basiclib.log
  com.dranolia.cherryx.business.core com.dranolia.mobile.cherryx.webcore com.example.skin_support_topbarlayout
  com.brarator.asp.cherry.mpsui)
own=$(cd src/main/java && find . -name R.java | sed -E 's|^\./||; s|/R\.java$||; s|/|.|g')
app=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vxF -e "$app" $(printf -- '-e %s ' $own) | paste -sd: -)

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" -I "$fw" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

# 3. the sources in the build
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' \
  | grep -vxFf <(grep -v '^#' "$top/build-excludes.txt" | sed '/^$/d') \
  | tar -cf - -T - | tar -C "$T/src-main" -xf -)

# 4. Robolectric finds the linked resources through this file
mkdir -p "$T/test-classes/com/android/tools"
{
  echo "android_resource_apk=$T/resources.ap_"
  echo "android_merged_manifest=$top/src/main/AndroidManifest.xml"
  if [ -d src/main/assets ]; then echo "android_merged_assets=$top/src/main/assets"; fi
} > "$T/test-classes/com/android/tools/test_config.properties"
