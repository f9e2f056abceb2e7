#!/bin/bash
# Run by exec-maven-plugin at generate-sources.  usage: sources.sh <basedir> <target-dir>
# Lists the sources that the build compiles: every .kt/.java under src/main/java and stubs/,
# less each path (a file or a folder) named in left-out.txt ("path  why", # starts a comment).
#   target/kotlin-sources.txt  Kotlin and Java files, handed to kotlinc as an argument file
#   target/java-sources.txt    Java files and the generated R classes, handed to javac as an argument file
set -euo pipefail
B=$1; T=$2; LIST=${3:-$1/left-out.txt}
mkdir -p "$T"
cd "$B"
sed -e 's/#.*//' -e 's/[[:space:]].*//' "$LIST" | { grep -v '^$' || true; } | sed 's#/$##' > "$T/left-out.paths"
find src/main/java $([ -d stubs ] && echo stubs) -type f \( -name '*.kt' -o -name '*.java' \) | sort |
  awk -v lo="$T/left-out.paths" 'BEGIN { while ((getline p < lo) > 0) out[p] = 1 }
    { f = $0; keep = 1; p = f
      while (p != "") { if (p in out) { keep = 0; break }; if (p !~ /\//) break; sub(/\/[^\/]*$/, "", p) }
      if (keep) print f }' > "$T/sources.list"
sed "s#^#$B/#" "$T/sources.list" > "$T/kotlin-sources.txt"
{ grep '\.java$' "$T/kotlin-sources.txt" || true; find "$T/generated-sources/r" -name '*.java'; } > "$T/java-sources.txt"
echo "sources: $(wc -l < "$T/sources.list") in the build, $(wc -l < "$T/left-out.paths") left-out entries in $LIST"
