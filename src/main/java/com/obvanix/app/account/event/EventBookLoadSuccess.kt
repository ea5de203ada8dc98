package com.obvanix.app.account.event

//书籍加载成功
class EventBookLoadSuccess
