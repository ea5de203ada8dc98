// Stand-in for the BokeCC video SDK (com.bokecc.sdk; no registry serves it, its core is native): hears a video's definitions.
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

import java.util.HashMap;

/** Told the definitions a video has (code to name), or why they could not be had. */
public interface OnProcessDefinitionListener {

    void onProcessDefinition(HashMap<Integer, String> definitions);

    void onProcessException(DreamwinException exception);
}
