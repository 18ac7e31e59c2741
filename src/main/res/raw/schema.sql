create table if not exists log_erro (_id integer primary key autoincrement, message text, exception text);
create table if not exists parametros (_id integer primary key autoincrement, nome text, grupo text, valor text);
