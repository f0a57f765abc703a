/* The page's side of the app's bridge (window.taltevoAndroidBridge). */
window.taltevo = window.taltevo || {};
taltevo.string2json = function (s) { return JSON.parse(s); };
window.taltevo$callback = window.taltevo$callback || {
    seq: 0,
    cbs: {},
    call: function (ui, feature, method, arg, cb) {
        var id = ++this.seq;
        if (typeof cb == 'function') { this.cbs[id] = cb; }
        var args = { cbId: id };
        if (arg !== undefined) { args.arg = arg; }
        taltevoAndroidBridge.indirect(ui, feature, method, JSON.stringify(args));
        return id;
    },
    direct: function (ui, feature, method, getter, argv) {
        var args = {};
        for (var i = 0; i < argv.length; i++) { args[i] = argv[i]; }
        return taltevoAndroidBridge[getter](ui, feature, method, argv.length, JSON.stringify(args));
    },
    on: function (id, result, err, done) {
        var cb = this.cbs[id];
        if (done) { delete this.cbs[id]; }
        if (cb) { cb(result, err); }
    },
    gc: function (id) { delete this.cbs[id]; }
};
window.taltevo$feature = function (name, members) {
    var f = function (other) {
        for (var k in other) { if (other.hasOwnProperty(k)) { f[k] = other[k]; } }
        return f;
    };
    f(members);
    return f;
};
taltevo.require = function (name) {
    return eval(taltevoAndroidBridge.getFeatureCode(name));
};
