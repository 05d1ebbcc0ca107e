#!/bin/sh
# Lays the sources that the build compiles into target/build-sources: every file of
# src/main/java (Java and Kotlin) and of stubs/ as a link, less the ones named in
# build-excludes.txt (files that don't compile yet; stubs/ ones named from the root) and the
# pieces (A.N.java) still to be merged.
# javac and kotlinc take this folder as their source root, so an excluded file is never
# compiled, not even implicitly.
# usage: stage-sources.sh <basedir> <builddir>
set -eu
BASEDIR=$1; BUILD=$2
OUT=$BUILD/build-sources
rm -rf "$OUT" && mkdir -p "$OUT" "$BUILD/no-sources"
cd "$BASEDIR/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort > "$BUILD/all-sources.txt"
grep -v '^#' "$BASEDIR/build-excludes.txt" | sed '/^$/d' | sort > "$BUILD/excluded.txt" || true
comm -23 "$BUILD/all-sources.txt" "$BUILD/excluded.txt" | grep -Ev '\.[0-9]+\.(java|kt)$' |
while read -r f; do
  mkdir -p "$OUT/$(dirname "$f")" && ln -s "$BASEDIR/src/main/java/$f" "$OUT/$f"
done
cd "$BASEDIR"
find stubs -type f \( -name '*.java' -o -name '*.kt' \) 2>/dev/null | sort | comm -23 - "$BUILD/excluded.txt" |
while read -r f; do
  t=$OUT/${f#stubs/}
  mkdir -p "$(dirname "$t")" && ln -s "$BASEDIR/$f" "$t" || echo "stage-sources: $f also stands in src/main/java, left out"
done
echo "stage-sources: $(find "$OUT" -type l | wc -l) of $(wc -l < "$BUILD/all-sources.txt") files in the build"
