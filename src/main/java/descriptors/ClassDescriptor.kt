package descriptors

// A class's name and where it sits: its package, or its outer class.
class ClassDescriptor(val name: String, val packageName: String = "", val outerClass: ClassDescriptor? = null)
