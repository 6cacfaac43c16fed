#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every <type>aar</type> dependency to target/aar-files/{main,all}/.
#  1. unzips each main AAR to target/aars/<name>/ and extracts its classes.jar (+ libs/*.jar)
#     into target/classes, so javac and surefire see them (Maven never puts .aar on a classpath);
#     test-only AARs (in all/ but not main/) go to target/aar-test-classes (surefire
#     additionalClasspathElements);
#  2. runs aapt v1 once over the app res + every AAR res dir, producing
#       target/generated-sources/r/**/R.java  (app package and com.ixvoro.android.androidlibs)
#       target/resources.ap_                  (binary resources.arsc + compiled xml + raw files)
#     and writes each library's R.java with just the names of its own R.txt, at the final ids;
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASEDIR=$1; TARGET=$2; JAR=$3; AAPT=$4; FRAMEWORK=$5; APP_PACKAGE=$6
AARS=$TARGET/aars
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/aar-test-classes
GEN=$TARGET/generated-sources/r
mkdir -p "$AARS" "$CLASSES" "$TEST_CLASSES" "$GEN"

for f in "$AAPT" "$FRAMEWORK"; do
  [ -e "$f" ] || { echo "missing $f: apt-get install -y aapt android-framework-res" >&2; exit 1; }
done

extract_classes() { # aar-dir dest
  if [ -f "$1/classes.jar" ]; then (cd "$2" && "$JAR" xf "$1/classes.jar"); fi
  for j in "$1"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$2" && "$JAR" xf "$j"); fi
  done
}

# AARs are built with aapt2, which accepts a few things aapt v1 rejects. Rewrite them
# (perl is in every Debian base system):
#  - <id name="x"/>                      -> <item type="id" name="x"/>   (lifecycle/savedstate 2.3+/1.1+)
#  - <attr format=".." name="android:x"/> -> <attr name="android:x"/>    (constraintlayout 2.0.x)
#  - "@id/x" in layouts                   -> "@+id/x" (forward id references, material 1.3+)
aapt2_compat() {
  find "$1" -path '*/values*/*.xml' -exec perl -pi -e \
    's#<id name=("[^"]*")\s*/>#<item type="id" name=$1/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="$1"/>#g' {} +
  find "$1" -path '*/layout*/*.xml' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
}

res_args=(-S "$BASEDIR/src/main/res")
rm -rf "$TARGET/rtxt"; mkdir -p "$TARGET/rtxt"
for aar in "$TARGET"/aar-files/main/*.aar; do
  [ -e "$aar" ] || continue
  d=$AARS/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && "$JAR" xf "$aar")
  extract_classes "$d" "$CLASSES"
  if [ -d "$d/res" ]; then aapt2_compat "$d/res"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then cat "$d/R.txt" >> "$TARGET/rtxt/$pkg"; fi
  fi
done
rm -rf "$CLASSES/META-INF/MANIFEST.MF"

for aar in "$TARGET"/aar-files/all/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar")
  [ -e "$TARGET/aar-files/main/$name" ] && continue
  d=$TARGET/aars-test/${name%.aar}
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && "$JAR" xf "$aar")
  extract_classes "$d" "$TEST_CLASSES"
done

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_" \
  --output-text-symbols "$TARGET" \
  --extra-packages com.ixvoro.android.androidlibs

# A library's R: the names in its own R.txt with the ids of the merged R.txt.
for rtxt in "$TARGET"/rtxt/*; do
  pkg=$(basename "$rtxt")
  out=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  sort -u "$rtxt" | sort -s -k2,2 | awk -v pkg="$pkg" -v full="$TARGET/R.txt" '
    BEGIN { while ((getline l < full) > 0) { split(l, f, " "); v = l; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[f[2] " " f[3]] = v }
            print "package " pkg ";\npublic final class R {" }
    { k = $2 " " $3; if (!(k in val)) next
      if ($2 != t) { if (t != "") print "  }"; t = $2; print "  public static final class " t " {" }
      if ($1 == "int[]") print "    public static final int[] " $3 " = " val[k] ";"
      else print "    public static final int " $3 " = " val[k] ";" }
    END { if (t != "") print "  }"; print "}" }' > "$out"
done

cfg=$TARGET/test-classes/com/android/tools
mkdir -p "$cfg"
{
  echo "android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$TARGET/resources.ap_"
  echo "android_custom_package=$APP_PACKAGE"
  if [ -d "$BASEDIR/src/main/assets" ]; then echo "android_merged_assets=$BASEDIR/src/main/assets"; fi
} > "$cfg/test_config.properties"
