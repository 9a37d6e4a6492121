#!/usr/bin/env bash
# Installs PostgreSQL where it is absent, starts it on localhost and creates the
# project's database and user (idempotent; runs as root).
set -euo pipefail
DB_NAME=${DB_NAME:-frameworkv2}
DB_USER=${DB_USER:-frameworkv2}
DB_PASSWORD=${DB_PASSWORD:-frameworkv2}

if ! ls /usr/lib/postgresql/*/bin/pg_ctl >/dev/null 2>&1; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
VERSION=$(ls /usr/lib/postgresql | sort -n | tail -1)
if ! pg_lsclusters -h 2>/dev/null | grep -q "^$VERSION main"; then
	pg_createcluster "$VERSION" main
fi
pg_ctlcluster "$VERSION" main start 2>/dev/null || true
for i in $(seq 1 30); do
	su postgres -c "psql -qAtc 'select 1'" >/dev/null 2>&1 && break
	sleep 1
done
su postgres -c "psql -qAtc \"select 1 from pg_roles where rolname='$DB_USER'\"" | grep -q 1 ||
	su postgres -c "psql -qc \"create user $DB_USER password '$DB_PASSWORD'\""
su postgres -c "psql -qAtc \"select 1 from pg_database where datname='$DB_NAME'\"" | grep -q 1 ||
	su postgres -c "createdb -O $DB_USER $DB_NAME"
echo "PostgreSQL $VERSION: database $DB_NAME, user $DB_USER on localhost:5432"
