#!/usr/bin/env bash
# Runs one CAP program: bin/run.sh <main class> [args...]
# Needs a build first (mvn -B install). CAP_HOME defaults to the committed CAP_HOME folder.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
export CAP_HOME=${CAP_HOME:-$root/CAP_HOME}
cpfile=$root/001_cap/target/classpath.txt
if [ ! -f "$cpfile" ] || [ "$root/pom.xml" -nt "$cpfile" ] || [ "$root/001_cap/pom.xml" -nt "$cpfile" ]; then
  (cd "$root" && mvn -q -o -pl 001_cap dependency:build-classpath -Dmdep.outputFile=target/classpath.txt)
fi
cd "$CAP_HOME"
# the programs that the CORBA monitor and the process manager launch with a plain "java" find their classes here
export CLASSPATH="$root/001_cap/target/classes:$root/002_cap/target/classes:$root/stubs/target/classes:$(cat "$cpfile")"
exec java \
  -DOAIAddr=127.0.0.1 -Dh2.bindAddress=127.0.0.1 -Dorg.slf4j.simpleLogger.defaultLogLevel=warn -DCAP.FILE="$CAP_HOME/cfg/CAP.xml" "$@"
