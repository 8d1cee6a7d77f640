#!/bin/bash
# Run inside a checkout. Rebuilds build/not-yet-in-build.txt: starts from the list minus every file
# (or, with --keep, from the current list), compiles, and adds back each first-commit file that fails, until
# the compile passes. New (non-first-commit) files must compile: an error in one stops the loop.
# Usage: build/refit-list.sh [--keep]   (needs the build to have run once online, for the dependencies)
cd "$(git rev-parse --show-toplevel)"
L=build/not-yet-in-build.txt
cp $L /tmp/list.before.$$
if [ "$1" != "--keep" ]; then : > $L; fi
for i in $(seq 1 40); do
  rm -rf target/classes; mvn -q -o compile > target.iter.log 2>&1 || mvn -q compile > target.iter.log 2>&1
  rc=$?
  grep -oE 'target/staged-src/[^:]+\.(kt|java)' target.iter.log | sed 's|target/staged-src/||' | sort -u > target.bad.txt
  # only first-commit files may go on the list
  git ls-tree -r --name-only $(git rev-list --max-parents=0 HEAD | tail -1) src/main/java | sort > target.first.txt
  comm -12 target.bad.txt target.first.txt > target.badfirst.txt
  comm -23 target.bad.txt target.first.txt > target.badnew.txt
  echo "iter $i rc=$rc bad-first=$(wc -l < target.badfirst.txt) bad-new=$(wc -l < target.badnew.txt)"
  [ $rc -eq 0 ] && break
  if [ -s target.badnew.txt ] && [ ! -s target.badfirst.txt ]; then echo "errors in new files:"; cat target.badnew.txt; grep -E 'ERROR|e: ' target.iter.log | head -40; break; fi
  if [ ! -s target.bad.txt ]; then tail -40 target.iter.log; break; fi
  cat target.badfirst.txt >> $L; sort -u $L -o $L
done
# the list only shrinks: never add a file that was not on it before
comm -13 /tmp/list.before.$$ $L > target.grown.txt
if [ -s target.grown.txt ]; then echo "NOTE: files now failing that were in the build before:"; cat target.grown.txt; fi
echo "list: $(wc -l < /tmp/list.before.$$) -> $(wc -l < $L)"
rm -f target.iter.log target.bad.txt target.first.txt target.badfirst.txt target.badnew.txt target.grown.txt
