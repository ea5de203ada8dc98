/*
 * Defines a field-less class whose instances carry no data and use identity-based equality.
 */
package com.obvanix.app.account.event

public class RewardSuccess {
}
