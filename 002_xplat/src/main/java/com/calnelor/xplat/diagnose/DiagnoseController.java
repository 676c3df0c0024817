/*
 * Exposes the diagnose service over HTTP under /diagnose. It can return one stored exception's
 * text, render one flushed summary or all summaries as HTML or Markdown, and add, remove or list
 * the title exclude patterns. Each handler delegates through an Optional service, so when no
 * DiagnoseService bean exists every endpoint answers with a fallback value instead of failing.
 */
package com.calnelor.xplat.diagnose;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/diagnose")
public class DiagnoseController {

    /**
     * Spring injects an empty Optional when no bean exists; text endpoints then return "N/A",
     * filter changes return false and the pattern list is empty.
     */
    @Autowired
    private Optional<DiagnoseService> diagnoseService;

    @RequestMapping(value = "/apiruntimeexception/{uuid}", method = RequestMethod.GET, produces = "text/plain;charset=UTF-8")
    public String getApiRuntimeException(@PathVariable("uuid") String uuid) {
        // Optional.map turns a null text, as for an unknown or expired uuid, into an empty result,
        // so that case also answers "N/A".
        return diagnoseService.map(service -> service.getText(uuid)).orElse("N/A");
    }

    @RequestMapping(value = "/apiruntimeexceptionsummary/{uuid}", method = RequestMethod.GET, produces = {"text/html;charset=UTF-8", "text/markdown;charset=UTF-8"})
    public String getApiRuntimeExceptionSummary(@PathVariable("uuid") String uuid,
                                                @RequestParam(name = "type", required = false, defaultValue = "html") String type) {
        // Only the exact value "html" selects HTML; anything else, e.g. "markdown" or "HTML",
        // selects Markdown.
        return diagnoseService.map(service -> "html".equals(type)?
                service.getSummaryHtml(uuid) : service.getSummaryMarkdown(uuid)).orElse("N/A");
    }

    @RequestMapping(value = "/apiruntimeexceptions", method = RequestMethod.GET, produces = {"text/html;charset=UTF-8", "text/markdown;charset=UTF-8"})
    public String getApiRuntimeExceptions(@RequestParam(name = "type", required = false, defaultValue = "html") String type) {
        // The renderer is chosen before the Optional is mapped, with the same rule that only
        // "html" gives HTML.
        return diagnoseService.map("html".equals(type)?
                DiagnoseService::getAllSummaryHtml : DiagnoseService::getAllSummaryMarkdown).orElse("N/A");
    }

    @RequestMapping(value = "/apiruntimeexceptionsfilter/add", method = RequestMethod.PUT)
    public Boolean addApiRuntimeExceptionsFilter(@RequestParam("pattern") String pattern) {
        // Passes through the service's answer for the add; duplicates are not checked here.
        return diagnoseService.map(api -> api.addExcludePattern(pattern)).orElse(false);
    }

    @RequestMapping(value = "/apiruntimeexceptionsfilter/remove", method = RequestMethod.DELETE)
    public Boolean removeApiRuntimeExceptionsFilter(@RequestParam("pattern") String pattern) {
        return diagnoseService.map(api -> api.removeExcludePattern(pattern)).orElse(false);
    }

    @RequestMapping(value = "/apiruntimeexceptionsfilter/list", method = RequestMethod.GET)
    public List<String> getApiRuntimeExceptionsFilterList() {
        return diagnoseService.map(DiagnoseService::getExcludePatterns).orElse(Collections.emptyList());
    }
}
