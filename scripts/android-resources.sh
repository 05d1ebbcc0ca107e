#!/bin/sh
# generate-sources step for an Android app built with plain Maven + Debian aapt (v1).
#  1. unpack every AAR copied by maven-dependency-plugin (target/aar-files/*.aar)
#     into target/aars/<groupId.artifactId-version>/
#  2. merge the AARs' classes.jar (+ libs/*.jar) into target/classes, so javac,
#     kotlinc and surefire see them without system-scope dependencies
#  3. aapt: R.java for the app package, every AAR package and $EXTRA packages,
#     plus the resource APK that Robolectric loads (android_resource_apk)
# usage: android-resources.sh <basedir> <builddir> [extra-packages, colon separated]
#  AAPT_ONLY=1: step 3 alone, over the AARs already unpacked (after a resource change)
set -eu
BASEDIR=$1; BUILD=$2
# without the third argument, the extra packages that pom.xml names (aapt.extraPackages)
EXTRA=${3:-$(sed -n 's:.*<aapt.extraPackages>\(.*\)</aapt.extraPackages>.*:\1:p' "$BASEDIR/pom.xml")}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAR=${JAVA_HOME:+$JAVA_HOME/bin/}jar
command -v "$JAR" >/dev/null 2>&1 || JAR=jar
GEN=$BUILD/generated-sources/aapt
APK=$BUILD/aapt/resources.ap_
CLASSES=$BUILD/classes
STAGE=$BUILD/aar-classes

set -- -S "$BASEDIR/src/main/res"
PKGS=$EXTRA
if [ "${AAPT_ONLY:-}" = 1 ]; then
  for d in "$BUILD"/aars/*/; do
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && PKGS=${PKGS:+$PKGS:}$pkg
    [ -d "$d/res" ] && set -- "$@" -S "$d/res"
  done
else
rm -rf "$BUILD/aars" "$STAGE"
mkdir -p "$BUILD/aars" "$STAGE" "$CLASSES" "$(dirname "$APK")"
for f in "$BUILD"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  d=$BUILD/aars/$(basename "$f" .aar)
  mkdir -p "$d" && (cd "$d" && "$JAR" xf "$f")
  # aapt2-era shorthand that aapt v1 rejects ("Found tag id where item is expected")
  for v in "$d"/res/values*/*.xml; do
    [ -f "$v" ] && sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$v"
  done
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$STAGE" && "$JAR" xf "$j")
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && PKGS=${PKGS:+$PKGS:}$pkg
  [ -d "$d/res" ] && set -- "$@" -S "$d/res"
done
# newer classes of an AAR whose older res/ is the one given to aapt (pom.xml: copy-class-only-aars)
for f in "$BUILD"/class-only-aars/*.aar; do
  [ -f "$f" ] || continue
  d=$BUILD/class-only-aars/$(basename "$f" .aar); rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && "$JAR" xf "$f" classes.jar) && (cd "$STAGE" && "$JAR" xf "$d/classes.jar")
done
rm -rf "$STAGE/META-INF"          # per-jar manifests/versions would collide
cp -R "$STAGE/." "$CLASSES/"

# test-only AARs (e.g. androidx.test:monitor pulled in by Robolectric): classes only
rm -rf "$STAGE" && mkdir -p "$STAGE" "$BUILD/test-classes"
for f in "$BUILD"/test-aar-files/*.aar; do
  [ -f "$f" ] || continue
  t=$BUILD/test-aars/$(basename "$f" .aar); rm -rf "$t"; mkdir -p "$t"
  (cd "$t" && "$JAR" xf "$f")
  for j in "$t/classes.jar" "$t"/libs/*.jar; do
    [ -f "$j" ] && (cd "$STAGE" && "$JAR" xf "$j")
  done
done
rm -rf "$STAGE/META-INF"
cp -R "$STAGE/." "$BUILD/test-classes/"
fi

ASSETS=
[ -d "$BASEDIR/src/main/assets" ] && ASSETS="-A $BASEDIR/src/main/assets"
# R.java is written aside and swapped in, so a compile running meanwhile reads a whole one
rm -rf "$GEN.new" && mkdir -p "$GEN.new"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" "$@" $ASSETS \
  -I "$FRAMEWORK" \
  ${PKGS:+--extra-packages "$PKGS"} \
  -J "$GEN.new" -F "$APK"
rm -rf "$GEN" && mv "$GEN.new" "$GEN"
echo "android-resources: $(ls "$BUILD/aars" | wc -l) AARs, R.java for $(find "$GEN" -name R.java | wc -l) packages, $APK"
