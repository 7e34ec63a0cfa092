create table _user (userId INTEGER, userName TEXT, userPassword TEXT, userLevel TEXT, userType TEXT, auto_login INTEGER, loginTime INTEGER, linkMan TEXT, linkPhone TEXT, ingetral TEXT);
