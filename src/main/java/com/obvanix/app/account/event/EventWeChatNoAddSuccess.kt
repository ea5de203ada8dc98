/*
 * Carries no data, so each instance equals itself and nothing else.
 */
package com.obvanix.app.account.event

class EventWeChatNoAddSuccess
