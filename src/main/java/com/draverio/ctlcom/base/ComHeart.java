package com.draverio.ctlcom.base;

import org.springframework.stereotype.Component;

@Component
public class ComHeart {
}
