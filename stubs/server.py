#!/usr/bin/env python3
"""Stand-in for the app's server (the real one can't be had here): a small working replacement.

Serves the calls of the app's Api on 127.0.0.1 and keeps all state in memory: accounts, sessions,
playtime sessions with signed check-ins, credited milestones, balances, history, notifications and
the shop. Sites, campaigns and shop items come from a data file (stubs/data.json by default), whose
images it serves from beside that file.

    python3 stubs/server.py [--port 8765] [--data stubs/data.json] [--session-ttl 3600]
                            [--checkin-interval 60]

It prints "listening on http://127.0.0.1:PORT" once ready (--port 0 takes a free port). The app
calls http://127.0.0.1:PORT/api/<call> with form-encoded POSTs and reads JSON answers.
"""
import argparse, hashlib, hmac, json, os, secrets, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs


def stamp(t=None):
    return time.strftime('%Y-%m-%d %H:%M:%S', time.gmtime(t))


def url(host, path):
    return 'http://%s/%s' % (host, path)


def number(v):
    return int(v) if v == int(v) else round(v, 2)


class State:
    def __init__(self, data, session_ttl, checkin_interval):
        self.data, self.ttl, self.interval = data, session_ttl, checkin_interval
        self.sites = {s['key']: s for s in data['sites']}
        self.by_id = {c['id']: c for c in data['campaigns']}
        self.lock = threading.Lock()
        self.accounts = {}      # email -> account
        self.tokens = {}        # app token -> email
        self.sessions = {}      # session token -> (site, user, expiry)
        self.playtimes = {}     # id -> playtime session
        self.progress = {}      # (site, user, campaign id) -> {'seconds', 'done': set, 'points', 'at'}
        self.notes = {}         # (site, user) -> notifications, oldest first

    # ------------------------------------------------------------------ identities
    def account(self, token):
        email = self.tokens.get(token or '')
        return self.accounts.get(email) if email else None

    def who(self, f):
        """(site, user, account or None) of an app token, or of a site key and user id."""
        if f.get('token'):
            acc = self.account(f['token'])
            return (acc['site'], acc['user'], acc) if acc else None
        if f.get('site') in self.sites and f.get('user'):
            return f['site'], f['user'], None
        return None

    def owner(self, site, user):
        return next((a for a in self.accounts.values() if a['site'] == site and a['user'] == user), None)

    def register(self, f):
        email, password = f.get('email', '').strip().lower(), f.get('password', '')
        if '@' not in email:
            return {'ok': False, 'error': 'Enter a valid email'}
        if len(password) < 6:
            return {'ok': False, 'error': 'Password must be at least 6 characters'}
        if email in self.accounts:
            return {'ok': False, 'error': 'An account with this email already exists'}
        self.accounts[email] = {'email': email, 'hash': hashlib.sha256(password.encode()).hexdigest(),
                                'site': self.data['organicSite'], 'user': 'u%d' % (1000 + len(self.accounts)),
                                'points': 0}
        return self.sign_in(email)

    def login(self, f):
        acc = self.accounts.get(f.get('email', '').strip().lower())
        if not acc or acc['hash'] != hashlib.sha256(f.get('password', '').encode()).hexdigest():
            return {'ok': False, 'error': 'Wrong email or password'}
        return self.sign_in(acc['email'])

    def sign_in(self, email):
        token = secrets.token_hex(16)
        self.tokens[token] = email
        acc = self.accounts[email]
        return {'ok': True, 'token': token, 'email': email, 'siteKey': acc['site'], 'userId': acc['user']}

    def me(self, f):
        acc = self.account(f.get('token'))
        return {'ok': True, 'points': acc['points']} if acc else {'ok': False, 'error': 'Please log in again'}

    def delete(self, f):
        acc = self.account(f.get('token'))
        if not acc:
            return {'ok': False, 'error': 'Account not found'}
        del self.accounts[acc['email']]
        for t in [t for t, e in self.tokens.items() if e == acc['email']]:
            del self.tokens[t]
        return {'ok': True}

    # ------------------------------------------------------------------ sessions and campaigns
    def init(self, f):
        site = self.sites.get(f.get('site'))
        if not site or not f.get('user'):
            return {'ok': False, 'error': 'Unknown site'}
        token = secrets.token_hex(16)
        self.sessions[token] = (site['key'], f['user'], time.time() + self.ttl)
        return {'ok': True, 'sessionToken': token, 'siteName': site['name'], 'currency': site['currency']}

    def session(self, token):
        s = self.sessions.get(token or '')
        return s if s and s[2] > time.time() else None

    def campaigns(self, f, host):
        s = self.session(f.get('session'))
        if not s:
            return {'ok': False, 'expired': True, 'error': 'Session expired'}
        site = self.sites[s[0]]
        games = []
        for c in self.data['campaigns']:
            prog = self.progress.get((s[0], s[1], c['id']))
            done = prog['done'] if prog else set()
            # The first step not done is "current" once the game was played, without a state before.
            milestones, prev, first_open = [], 0, True
            for i, m in enumerate(c['milestones']):
                step = m['minutes'] - prev if m['type'] == 'playtime' else 0
                prev = m['minutes'] if m['type'] == 'playtime' else prev
                milestone = {'type': m['type'], 'label': m.get('label', ''), 'minutes': m['minutes'],
                             'stepMinutes': step, 'reward': number(m['reward'] * site['rate'])}
                if i in done:
                    milestone['state'] = 'done'
                elif not first_open:
                    milestone['state'] = 'locked'
                elif prog:
                    milestone['state'] = 'current'
                first_open = first_open and i in done
                milestones.append(milestone)
            game = {'campaignId': c['id'], 'package': c['package'], 'name': c['name'],
                    'icon': url(host, c['icon']), 'currency': site['currency'],
                    'maxPlaytime': max(m['minutes'] for m in c['milestones']), 'milestones': milestones}
            if c.get('storeUrl'):
                game['storeUrl'] = c['storeUrl']
            games.append(game)
        return {'ok': True, 'games': games}

    # ------------------------------------------------------------------ playtime
    def start(self, f):
        s = self.session(f.get('session'))
        if not s:
            return {'ok': False, 'error': 'Session expired, pull to refresh'}
        campaign = self.by_id.get(int(f.get('campaign', 0)))
        if not campaign:
            return {'ok': False, 'error': 'This game is no longer offered'}
        pid = len(self.playtimes) + 1
        base = self.progress.get((s[0], s[1], campaign['id']), {}).get('seconds', 0)
        self.playtimes[pid] = {'session': f['session'], 'signing': secrets.token_hex(16), 'site': s[0],
                               'user': s[1], 'campaign': campaign, 'base': base, 'open': True}
        return {'ok': True, 'sessionId': pid, 'signingToken': self.playtimes[pid]['signing'],
                'checkinInterval': self.interval, 'clickToken': secrets.token_hex(8)}

    def checkin(self, f):
        p = self.playtimes.get(int(f.get('id', 0)))
        if not p or not p['open'] or p['session'] != f.get('session'):
            return {'ok': False, 'active': False, 'error': 'Unknown or closed playtime session'}
        seconds = int(f.get('seconds', 0))
        expected = hmac.new(p['signing'].encode(), ('%s:%d' % (f['id'], seconds)).encode(), 'sha256').hexdigest()
        if not hmac.compare_digest(expected, f.get('sig', '')):
            return {'ok': False, 'active': False, 'error': 'Bad signature'}
        c, site = p['campaign'], self.sites[p['site']]
        prog = self.progress.setdefault((p['site'], p['user'], c['id']),
                                        {'seconds': 0, 'done': set(), 'points': 0, 'at': None})
        prog['seconds'] = max(prog['seconds'], p['base'] + seconds)
        prog['at'] = stamp()
        credited = 0
        # Steps complete in order: an event that the game has not reported holds back the rest.
        for i, m in enumerate(c['milestones']):
            if i in prog['done']:
                continue
            if m['type'] != 'playtime' or m['minutes'] * 60 > prog['seconds']:
                break
            prog['done'].add(i)
            reward = number(m['reward'] * site['rate'])
            credited += reward
            prog['points'] += reward
            acc = self.owner(p['site'], p['user'])
            if acc:
                acc['points'] += reward
            self.notes.setdefault((p['site'], p['user']), []).append({
                'type': 'reward', 'title': 'Reward earned', 'at': stamp(), 'points': reward,
                'subtitle': '%s: %d min played' % (c['name'], m['minutes']),
                'label': '+%s %s' % ('{:,}'.format(reward), site['currency'])})
        p['open'] = len(prog['done']) < len(c['milestones'])
        return {'ok': True, 'active': p['open'], 'credited': credited}

    # ------------------------------------------------------------------ history and notifications
    def history(self, f, host):
        w = self.who(f)
        if not w:
            return {'ok': False, 'error': 'Please log in again'}
        site, user, acc = w
        currency = self.sites[site]['currency']
        items, total = [], 0
        for (s, u, cid), prog in self.progress.items():
            if (s, u) == (site, user) and prog['seconds'] > 0:
                c = self.by_id[cid]
                total += prog['points']
                items.append({'appName': c['name'], 'icon': url(host, c['icon']),
                              'seconds': prog['seconds'], 'at': prog['at'], 'points': prog['points']})
        items.sort(key=lambda i: i['at'], reverse=True)
        return {'ok': True, 'items': items, 'totalEarned': total,
                'totalLabel': '{:,} {}'.format(total, currency),
                'balanceLabel': '{:,} points'.format(acc['points']) if acc else ''}

    def notifications(self, f):
        w = self.who(f)
        if not w:
            return {'ok': False, 'error': 'Please log in again'}
        return {'ok': True, 'items': list(reversed(self.notes.get(w[:2], [])))}

    # ------------------------------------------------------------------ shop
    def shop_items(self, country, host):
        items = []
        for item in self.data['shop'].get(country.upper(), []):
            item = dict(item)
            item['image'] = url(host, item['image'])
            item['images'] = [url(host, i) for i in item.get('images', [])]
            items.append(item)
        return items

    def shop(self, f, host):
        acc = self.account(f.get('token'))
        if not acc:
            return {'ok': False, 'error': 'Please log in again'}
        return {'ok': True, 'points': acc['points'], 'items': self.shop_items(f.get('country', ''), host)}

    def redeem(self, f):
        acc = self.account(f.get('token'))
        if not acc:
            return {'ok': False, 'error': 'Please log in again'}
        item = next((i for items in self.data['shop'].values() for i in items if i['id'] == f.get('item')), None)
        if not item:
            return {'ok': False, 'error': 'This item is no longer offered'}
        if acc['points'] < item['points']:
            return {'ok': False, 'error': 'Not enough points: you have {:,}, this needs {:,}.'.format(
                acc['points'], item['points']), 'points': acc['points']}
        acc['points'] -= item['points']
        self.notes.setdefault((acc['site'], acc['user']), []).append({
            'type': 'redeem', 'title': 'Redeemed ' + item['name'], 'subtitle': item.get('shipping', ''),
            'at': stamp(), 'points': -item['points'], 'label': ''})
        return {'ok': True, 'points': acc['points']}


def handler(state, img_dir):
    calls = {
        'register': lambda f, h: state.register(f), 'login': lambda f, h: state.login(f),
        'me': lambda f, h: state.me(f), 'account/delete': lambda f, h: state.delete(f),
        'init': lambda f, h: state.init(f), 'campaigns': state.campaigns,
        'playtime/start': lambda f, h: state.start(f), 'playtime/checkin': lambda f, h: state.checkin(f),
        'history': state.history, 'notifications': lambda f, h: state.notifications(f),
        'shop': state.shop, 'redeem': lambda f, h: state.redeem(f),
    }

    class Handler(BaseHTTPRequestHandler):
        def reply(self, code, body, kind='application/json'):
            self.send_response(code)
            self.send_header('Content-Type', kind)
            self.send_header('Content-Length', str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def do_POST(self):
            call = calls.get(self.path.split('?')[0].removeprefix('/api/'))
            if not call:
                return self.reply(404, b'{"ok":false,"error":"No such call"}')
            raw = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode()
            fields = {k: v[0] for k, v in parse_qs(raw).items()}
            try:
                with state.lock:
                    answer = call(fields, self.headers.get('Host', '127.0.0.1'))
            except (ValueError, KeyError) as e:
                answer = {'ok': False, 'error': 'Bad request: %s' % e}
            self.reply(200, json.dumps(answer).encode())

        def do_GET(self):
            name = os.path.basename(self.path.split('?')[0])
            path = os.path.join(img_dir, name)
            if not self.path.startswith('/img/') or not os.path.isfile(path):
                return self.reply(404, b'not found', 'text/plain')
            with open(path, 'rb') as f:
                self.reply(200, f.read(), 'image/png')

        def log_message(self, *args):
            pass

    return Handler


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description='Stand-in server for the app.')
    ap.add_argument('--port', type=int, default=8765)
    ap.add_argument('--data', default=os.path.join(here, 'data.json'))
    ap.add_argument('--session-ttl', type=float, default=3600, help='seconds a session lives')
    ap.add_argument('--checkin-interval', type=int, default=60, help='seconds between check-ins')
    args = ap.parse_args()
    with open(args.data) as f:
        state = State(json.load(f), args.session_ttl, args.checkin_interval)
    server = ThreadingHTTPServer(('127.0.0.1', args.port),
                                 handler(state, os.path.join(os.path.dirname(os.path.abspath(args.data)), 'img')))
    print('listening on http://127.0.0.1:%d' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
