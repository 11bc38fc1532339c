// Stand-in for the Leanplum message templates: customises a message's dialog.
package com.leanplum.messagetemplates;

public interface DialogCustomizer {}
