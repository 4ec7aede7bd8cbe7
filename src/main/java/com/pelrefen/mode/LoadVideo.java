package com.pelrefen.mode;

/**
 * Declares no fields or methods; only used as a list element type.
 */
public class LoadVideo {
}
