/*
 * Spring application event published after each non-empty flush; its source is the uuid of the new
 * summary.
 */
package com.calnelor.xplat.diagnose;

import org.springframework.context.ApplicationEvent;

public class DiagnoseFlushedEvent extends ApplicationEvent {
    public DiagnoseFlushedEvent(Object source) {
        super(source);
    }
}
