package com.cydaza.yihu.ui.adapter;

/**
 * Has no members; the semicolon after the body is an empty declaration.
 */
class SpareHolder{};
