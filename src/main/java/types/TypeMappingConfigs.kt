/*
 * Type mapping options, with DEFAULT as the only one.
 */
package types

enum class TypeMappingConfigs { DEFAULT }
