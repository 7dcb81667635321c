package com.b.a;

/** Stand-in for the colour picker library's selection listener (shrunk name): told each tapped colour. */
public interface e {
    void a(int selectedColor);
}
