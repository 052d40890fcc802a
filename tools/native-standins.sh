#!/usr/bin/env bash
# Builds the native libraries' stand-ins (stubs/native/lib<name>.c) with gcc into BUILD_DIR as
# lib<name>.so; surefire puts BUILD_DIR on java.library.path.
# usage: native-standins.sh SRC_DIR BUILD_DIR JAVA_HOME
set -euo pipefail
src=$1; out=$2; jhome=$3
[ -f "$jhome/include/jni.h" ] || jhome=$(dirname "$jhome")
mkdir -p "$out"
for c in "$src"/lib*.c; do
  [ -f "$c" ] || continue
  so=$out/$(basename "${c%.c}").so
  if [ ! -f "$so" ] || [ "$c" -nt "$so" ]; then
    gcc -shared -fPIC -O1 -Wall -I"$jhome/include" -I"$jhome/include/linux" -o "$so" "$c" -lpthread
  fi
done
