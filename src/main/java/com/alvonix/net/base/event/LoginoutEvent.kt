package com.alvonix.net.base.event

/**
 * Posted on EventBus when the server says the login is no longer valid.
 */
class LoginoutEvent
