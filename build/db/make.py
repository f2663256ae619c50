#!/usr/bin/env python3
"""Builds the app's database from every *.sql file here (in name order) and splits it into the
twenty raw parts src/main/res/raw/one1..one20 that Utilities.CopyDB joins again, in order.
Run it after adding or changing a .sql file here: python3 build/db/make.py"""
import glob, os, sqlite3

here = os.path.dirname(os.path.abspath(__file__))
raw = os.path.join(here, '..', '..', 'src', 'main', 'res', 'raw')
path = os.path.join(here, 'predictor.db')
if os.path.exists(path):
    os.remove(path)
db = sqlite3.connect(path)
db.execute('PRAGMA page_size=512')
for sql in sorted(glob.glob(os.path.join(here, '*.sql'))):
    with open(sql, encoding='utf-8') as f:
        db.executescript(f.read())
db.commit()
db.execute('VACUUM')
db.close()
data = open(path, 'rb').read()
os.remove(path)
size = -(-len(data) // 20)
for i in range(20):
    with open(os.path.join(raw, 'one%d' % (i + 1)), 'wb') as f:
        f.write(data[i * size:(i + 1) * size])
print('%d bytes in 20 parts of %d' % (len(data), size))
