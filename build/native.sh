#!/bin/bash
# Builds the C stand-ins of the printer's native libraries (stubs/native) into $1/native.
set -e
T=${1:-target}; mkdir -p $T/native
JH=$(dirname $(dirname $(readlink -f $(which javac))))
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -pthread -I$JH/include -I$JH/include/linux -o $T/native/lib$(basename ${c%.c}).so $c
done
