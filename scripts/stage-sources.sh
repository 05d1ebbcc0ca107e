#!/bin/sh
# Lays the sources that the build compiles into target/build-sources: every file of
# src/main/java (Java and Kotlin) as a link, less the ones named in build-excludes.txt
# (first-commit files that don't compile yet) and the pieces (A.N.java) still to be merged.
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
echo "stage-sources: $(find "$OUT" -type l | wc -l) of $(wc -l < "$BUILD/all-sources.txt") files in the build"
