package model

// What the type checker works on; a types.KotlinType is one.
interface SimpleTypeMarker
