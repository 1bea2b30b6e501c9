package encoding

// Settings handed to an Encoder; none are read yet.
class Options
