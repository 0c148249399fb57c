// Small working replacement for the news app's server (the fixed address the app names can't be
// had here). Node.js, no packages: node stubs/server/server.js PORT
// Listens on 127.0.0.1 only, keeps its state in memory, seeded at start from data.json, and
// answers under /ReturnJson/ in the shapes the app's GetJson and PostJson parse. Any other GET
// path is a picture file from files/.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');

const NEWS_PAGE_SIZE = 5;
const COMMENT_PAGE_SIZE = 5;
const ANONYMOUS = '匿名网友';
const state = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const filesDir = path.join(__dirname, 'files');

function now() {
  const d = new Date(), p = (n) => String(n).padStart(2, '0');
  return `${d.getFullYear()}-${p(d.getMonth() + 1)}-${p(d.getDate())} ${p(d.getHours())}:${p(d.getMinutes())}:${p(d.getSeconds())}`;
}

function findNews(id) { return state.news.find((n) => n.NewsID === Number(id)); }
function findComment(id) { return state.comments.find((c) => c.CommentsID === Number(id)); }
function page(list, size, pageNo) {
  const p = Math.max(0, parseInt(pageNo, 10) || 0);
  return list.slice(p * size, (p + 1) * size);
}
// a comment with the comment it replies to nested under commentInfo, down the chain
function commentJson(c) {
  const farther = c.FartherID ? findComment(c.FartherID) : null;
  return {
    CommentsID: c.CommentsID, Address: c.Address, CommentsInsertDate: c.CommentsInsertDate,
    CommentsContent: c.CommentsContent, SupportNum: c.SupportNum, FartherID: c.FartherID,
    commentInfo: farther ? commentJson(farther) : null,
  };
}
function commentCount(newsId) { return state.comments.filter((c) => c.NewsID === newsId).length; }

const get = {
  getShortNews(q) {
    const cid = Number(q.get('cid'));
    const news = state.news.filter((n) => cid === 0 || n.NewsClass === cid).sort((a, b) => b.NewsID - a.NewsID);
    const rows = page(news, NEWS_PAGE_SIZE, q.get('page')).map((n) => ({
      ImageUrl: n.ImageUrl, NewsTitle: n.NewsTitle, NewsShortContent: n.NewsShortContent, NewsID: n.NewsID,
    }));
    return { isSuccess: 1, count: rows.length, ReturnShortNewss: rows };
  },
  getNews(q) {
    const n = findNews(q.get('NewsID'));
    if (!n) return { isSuccess: 1, count: 0, ReturnNewss: null };
    return {
      isSuccess: 1, count: 1,
      ReturnNewss: {
        NewsContent: n.NewsContent, NewsTitle: n.NewsTitle, NewsFrom: n.NewsFrom, NewsInsertDate: n.NewsInsertDate,
        NewsID: n.NewsID, NewsClass: n.NewsClass, CommentNum: commentCount(n.NewsID),
        NewsShortContent: n.NewsShortContent, ImageUrl: n.ImageUrl, WebID: n.WebID,
      },
    };
  },
  getComments(q) {
    const newsId = Number(q.get('NewsID'));
    const comments = state.comments.filter((c) => c.NewsID === newsId).sort((a, b) => b.CommentsID - a.CommentsID);
    const rows = page(comments, COMMENT_PAGE_SIZE, q.get('page')).map(commentJson);
    return { isSuccess: 1, count: rows.length, ReturnComments: rows };
  },
  getUsers(q) {
    const ok = state.users.some((u) => u.UserName === q.get('UserName') && u.Password === q.get('Password'));
    return { isSuccess: ok ? 1 : 0 };
  },
  GetMainpic() {
    return { isSuccess: 1, mainpic: state.mainpic.slice(0, 3) };
  },
  GetLoadingPic() {
    return { isSuccess: 1, loadingpic: state.loadingpic };
  },
  GetVotes() {
    const v = state.vote;
    return {
      isSuccess: 1, Title: v.Title, NewsID: v.NewsID, TodayDate: v.TodayDate, ImageUrl: v.ImageUrl,
      NewsShortContent: v.NewsShortContent, Votes: v.Votes,
    };
  },
};

const post = {
  PostUsers(f) {
    const name = f.get('UserName');
    if (state.users.some((u) => u.UserName === name)) return { isSuccess: 0 };
    state.users.push({ UserName: name, Password: f.get('Password'), Email: f.get('Email') });
    return { isSuccess: 1 };
  },
  PostComments(f) {
    const news = findNews(f.get('NewsID'));
    const fartherId = Number(f.get('FartherID')) || 0;
    if (!news || (fartherId !== 0 && !findComment(fartherId))) return { isSuccess: 0 };
    const from = f.get('UserFrom');
    state.comments.push({
      CommentsID: state.comments.reduce((m, c) => Math.max(m, c.CommentsID), 0) + 1,
      NewsID: news.NewsID, Address: !from || from === '0' ? ANONYMOUS : from,
      CommentsInsertDate: now(), CommentsContent: f.get('Comment') || '', SupportNum: 0, FartherID: fartherId,
    });
    return { isSuccess: 1 };
  },
  PostCommentDing(f) {
    const c = findComment(f.get('CommentID'));
    if (!c) return { isSuccess: 0 };
    c.SupportNum += 1;
    return { isSuccess: 1 };
  },
  PostVotes(f) {
    const v = state.vote.Votes.find((x) => x.VoteID === Number(f.get('VoteID')));
    if (!v) return { isSuccess: 0 };
    v.VoteNumber += 1;
    return { isSuccess: 1 };
  },
  PostSuggestion(f) {
    state.suggestions.push({ email: f.get('email'), phone: f.get('phone'), content: f.get('content') });
    return { isSuccess: 1 };
  },
};

const types = { '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.png': 'image/png', '.gif': 'image/gif' };

function send(res, code, type, body) {
  res.writeHead(code, { 'Content-Type': type });
  res.end(body);
}

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://127.0.0.1');
  const m = /^\/ReturnJson\/(\w+)$/.exec(url.pathname);
  if (m) {
    const handlers = req.method === 'POST' ? post : get;
    if (!Object.prototype.hasOwnProperty.call(handlers, m[1])) return send(res, 404, 'text/plain', 'not found');
    if (req.method !== 'POST') {
      return send(res, 200, 'application/json; charset=utf-8', JSON.stringify(handlers[m[1]](url.searchParams)));
    }
    let body = '';
    req.setEncoding('utf8');
    req.on('data', (chunk) => { body += chunk; });
    req.on('end', () => {
      send(res, 200, 'application/json; charset=utf-8', JSON.stringify(handlers[m[1]](new URLSearchParams(body))));
    });
    return;
  }
  const file = path.join(filesDir, path.normalize(decodeURIComponent(url.pathname)));
  if (req.method !== 'GET' || !file.startsWith(filesDir + path.sep)) return send(res, 404, 'text/plain', 'not found');
  fs.readFile(file, (err, data) => {
    if (err) return send(res, 404, 'text/plain', 'not found');
    send(res, 200, types[path.extname(file).toLowerCase()] || 'application/octet-stream', data);
  });
});

const port = Number(process.argv[2]);
if (!port) {
  console.error('usage: node stubs/server/server.js PORT');
  process.exit(2);
}
server.listen(port, '127.0.0.1', () => console.log(`news server listening on http://127.0.0.1:${port}`));
