#!/usr/bin/env bash
# Unpacks each AAR into target/aar/<name> (res/, R.txt and manifest for aapt) and its classes.jar
# (and any libs/*.jar) into target/classes, so that this module's jar holds every AAR class.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p aar classes
for f in aarfiles/*.aar; do
  name=$(basename "$f" .aar)
  [ -d "aar/$name" ] && continue
  mkdir -p "aar/$name"
  (cd "aar/$name" && jar xf "../../$f")
  for j in "aar/$name/classes.jar" aar/"$name"/libs/*.jar; do
    [ -f "$j" ] && (cd classes && jar xf "../$j")
  done
  rm -rf classes/META-INF/*.SF classes/META-INF/*.RSA classes/META-INF/*.DSA
done
