#!/usr/bin/env bash
# aidl.sh <src/main dir> <out dir>: Java from each .aidl file, except where a hand-written Java
# class of that name stands in src/main/java (its .aidl only declares it to the other files).
set -euo pipefail
main=$1; out=$2
rm -rf "$out"; mkdir -p "$out"
[ -d "$main/aidl" ] || exit 0
cd "$main/aidl"
find . -name '*.aidl' | while read -r file; do
  [ -f "../java/${file%.aidl}.java" ] || aidl --lang=java -I. -o "$out" "$file"
done
