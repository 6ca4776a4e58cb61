#!/usr/bin/env bash
# Starts the H2 database (MODE=Oracle) on 127.0.0.1:34010 in CAP_HOME/data; a new database gets the schema and seed SQL files.
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
export CAP_HOME=${CAP_HOME:-$root/CAP_HOME}
mkdir -p "$CAP_HOME/data"
[ -f "$CAP_HOME/data/cap.mv.db" ] && new= || new=1
"$root/bin/run.sh" org.h2.tools.Server -tcp -tcpPort 34010 -baseDir "$CAP_HOME/data" -ifNotExists &
sleep 3
[ -n "$new" ] && for f in "$root"/001_cap/src/main/resources/db/*.sql; do
  "$root/bin/run.sh" org.h2.tools.RunScript -url "jdbc:h2:tcp://127.0.0.1:34010/cap;MODE=Oracle" -user cap -password cap -script "$f"
done
wait
