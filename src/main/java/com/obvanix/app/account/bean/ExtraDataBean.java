package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Extra data of a notice; what it holds depends on the notice type.
 */
public class ExtraDataBean implements Serializable {
}
