package com.calnelor.xplat.core.service;

import org.springframework.stereotype.Controller;

/**
 * 网络服务组件基类，仅仅做一层抽象和标注作用。
 *
 *
 * ComponentBase -> ControllerBase
 *
 */
@Controller
public class ControllerBase extends ComponentBase {
}
